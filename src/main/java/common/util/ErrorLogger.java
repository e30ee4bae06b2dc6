/*
 * Static helpers that show a short toast or write a throwable to the error log; String.valueOf
 * turns a null message into "null" before it is logged.
 */
package common.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void logError(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
