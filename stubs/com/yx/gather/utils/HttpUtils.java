// Working replacement of the game SDK's manifest meta-data reader (not served).
package com.yx.gather.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class HttpUtils {

    public static int getIntFromMateData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? 0 : metaData.getInt(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
