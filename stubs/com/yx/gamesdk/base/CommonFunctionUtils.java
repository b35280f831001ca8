// Working replacement of the game SDK's app information helpers (not served).
package com.yx.gamesdk.base;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yx.gather.utils.HttpUtils;

public class CommonFunctionUtils {

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static int getAgentId(Context context) {
        return HttpUtils.getIntFromMateData(context, "YX_AGENTID");
    }

    public static int getSiteId(Context context) {
        return HttpUtils.getIntFromMateData(context, "YX_SITEID");
    }
}
