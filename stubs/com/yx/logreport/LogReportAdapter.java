// Working replacement of the game SDK's report plug-in base (not served): the events the SDK reports.
package com.yx.logreport;

import android.app.Activity;
import android.content.Context;

import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gather.PayParams;

public abstract class LogReportAdapter {

    public abstract void initReport(Context context);

    public abstract void onResumeReport(Activity activity);

    public abstract void onRegisterErrorReport(int result, String msg);

    public abstract void onRegisterReport(FastRegResult fastRegResult);

    public abstract void onPauseReport(Activity activity);

    public abstract void onOrderReport(PayParams params, boolean isSucc);

    public abstract void onPayReport(PayParams params, String orderid, boolean isSuc);

    public abstract void onLoginReport(LoginReturn loginReturn);
}
