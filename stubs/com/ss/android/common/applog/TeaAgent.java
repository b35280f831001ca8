// Plain stand-in of the ad-attribution service (not rebuilt): logs what it is given.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {

    public static void init(TeaConfigBuilder config) {
        Log.i("TeaAgent", "init " + config);
    }

    public static void setDebug(boolean debug) {
        Log.i("TeaAgent", "setDebug " + debug);
    }

    public static void onResume(Context context) {
        Log.i("TeaAgent", "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i("TeaAgent", "onPause " + context);
    }
}
