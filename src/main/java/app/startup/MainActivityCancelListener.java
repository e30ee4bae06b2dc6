/*
 * Dialog cancel listener that finishes the MainActivity it was built with, so cancelling the
 * dialog also closes that activity.
 */
package app.startup;

import android.content.DialogInterface;

import com.nineyi.MainActivity;

/**
 * Finishes the activity when the dialog is cancelled.
 */

public class MainActivityCancelListener implements DialogInterface.OnCancelListener {

    public final MainActivity activity;

    public MainActivityCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
