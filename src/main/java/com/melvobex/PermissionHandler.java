package com.melvobex;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionHandler {

    /**
     * Checks the grant state afresh, so a permission granted or revoked since the request counts
     * as it stands now.
     */
    public static boolean isPermissionResultByGranted(Activity activity) {
        for (String permission : ((MainActivity) activity).permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
