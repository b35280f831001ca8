/*
 * Application subclass that sets up crash reporting and the data-collection SDK when the process
 * starts. The system calls attachBaseContext before onCreate, so the SDK receives the base context
 * first. onCreate then runs the QuickSdkApplication setup, starts Bugly, installs CrashHandler and
 * finally notifies the SDK.
 */
package com.melvobex.x5webview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.quicksdk.QuickSdkApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.yx.gamesdk.base.CommonFunctionUtils;
import com.yx.gather.CrashHandler;
import com.yx.gather.SDK;

public class H5Application extends QuickSdkApplication{
    @Override
    public void onCreate() {
        // The superclass setup runs before any of this class's initialisation.
        super.onCreate();
        Log.e("yx", "acme application onAppCreate");
        initBugly();
        /**
         * 采集
         */
        CrashHandler.getInstance().init(getApplicationContext());
        /**开发采集模块调用*/
        SDK.getInstance().onAppCreate(H5Application.this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.e("yx", "acme application attachBaseContext");
        /**采集模块调用*/
        SDK.getInstance().onAppAttachBaseContext(H5Application.this, base);
    }
    /**
     * Builds the Bugly strategy: the channel is the versionName from PackageManager and stays
     * unset if the package lookup fails. The app version comes from CommonFunctionUtils and the
     * package name from the context. Reporting then starts with the debug flag set to true.
     */
    private void initBugly() {
        /* 设置SDK的Channel */
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        try {
            strategy.setAppChannel(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = CommonFunctionUtils.getVersion(this);
        strategy.setAppVersion(version);
        strategy.setAppPackageName(this.getPackageName());
        /* bugly平台申请的 APP ID */
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
    }
}
