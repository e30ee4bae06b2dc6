package app.startup.api;

/**
 * Return codes of the shop API; API0001 is success.
 */
public enum ApiReturnCode {
    /**
     * The shop API sends return codes as strings, such as "API0001".
     */
    API0001
}
