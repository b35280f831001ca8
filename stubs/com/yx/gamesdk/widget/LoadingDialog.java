// Working replacement of the game SDK's loading dialog (not served).
package com.yx.gamesdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialog {

    private static ProgressDialog sDialog;

    public static void showDialogForLoading(Activity activity, String msg, boolean cancelable) {
        sDialog = ProgressDialog.show(activity, null, msg, true, cancelable);
    }

    public static void hideDialogForLoading() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
