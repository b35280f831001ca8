// Working replacement of the game SDK's application hooks (not served).
package com.yx.gather;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.yx.gamesdk.net.status.BaseInfo;

public class SDK {

    private static final SDK INSTANCE = new SDK();

    public static SDK getInstance() {
        return INSTANCE;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        BaseInfo.gContext = application;
    }

    public void onAppCreate(Application application) {
        Log.i("yx", "SDK onAppCreate: " + application.getPackageName());
    }
}
