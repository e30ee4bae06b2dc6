package com.nineyi.data.model.apiresponse;

/**
 * The shop API's answer that carries only a return code.
 */
public class ReturnCode {
    /**
     * Named as the JSON key because Gson matches fields by name.
     */
    public String ReturnCode;
}
