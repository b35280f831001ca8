// Plain stand-in of the game SDK's sign-in and billing (not rebuilt): the host of the game's
// SDKCallBack and of the report plug-in. It signs in this device's guest account; payments stay unpaid.
package com.yx.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.Util;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.PayParams;
import com.yx.gather.SDKCallBack;
import com.yx.gather.SDKUser;
import com.yx.gather.utils.HttpUtils;
import com.yx.logreport.LogReportAdapter;
import com.yx.logreport.sdk.LogReportSDK;

import java.util.UUID;

public class API {

    private static final API INSTANCE = new API();
    private SDKCallBack callBack;
    private LogReportAdapter report;

    public static API getInstance() {
        return INSTANCE;
    }

    public void initSDK(Activity activity, SDKCallBack callBack) {
        this.callBack = callBack;
        BaseInfo.gAppId = String.valueOf(HttpUtils.getIntFromMateData(activity, "YX_APPID"));
        BaseInfo.gChannelId = String.valueOf(HttpUtils.getIntFromMateData(activity, "YX_CHANNELID"));
        BaseInfo.gSessionObj = new LoginReturn("");
        report = new LogReportSDK();
        report.initReport(activity.getApplicationContext());
        callBack.onInitResult(1);
    }

    /** Signs in this device's guest account; its first sign-in on the device registers it. */
    public void login(Activity activity) {
        LoadingDialog.hideDialogForLoading();
        String deviceId = String.valueOf(Util.getDeviceParams(activity));
        String uname = "guest_" + deviceId;
        BaseInfo.gSessionObj = new LoginReturn(uname);
        SharedPreferences accounts = activity.getSharedPreferences("yx_guest", Activity.MODE_PRIVATE);
        if (!accounts.getBoolean(uname, false)) {
            accounts.edit().putBoolean(uname, true).apply();
            report.onRegisterReport(new FastRegResult());
        }
        report.onLoginReport(BaseInfo.gSessionObj);
        Log.i("API", "login " + uname);
        callBack.onLoginResult(new SDKUser(uname, String.valueOf(deviceId.hashCode() & 0x7fffffff),
                UUID.randomUUID().toString()));
    }

    /** What the SDK's own menu calls: 8, logged out. */
    public void logout(Activity activity) {
        callBack.onLogoutResult(8);
    }

    /** What the SDK's pay screen calls: the order is reported, and the payment is not made (11). */
    public void pay(Activity activity, PayParams params) {
        String orderId = "order_" + UUID.randomUUID();
        report.onOrderReport(params, true);
        report.onPayReport(params, orderId, false);
        callBack.onPayResult(11);
    }

    public void exit(Activity activity) {
        callBack.onExitResult(true);
    }

    public void onResume(Activity activity) {
        if (report != null) {
            report.onResumeReport(activity);
        }
    }

    public void onPause(Activity activity) {
        if (report != null) {
            report.onPauseReport(activity);
        }
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
