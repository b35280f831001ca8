/*
 * Reports init, registration, order and payment events both to the TeaAgent/EventUtils analytics
 * library and, through reportToYxServer, to a server endpoint as numbered steps. initReport stores
 * the context and reads tt_id, and every later server report uses both, so it must run first.
 * Resume and pause only feed analytics, and login reports do nothing.
 */
package com.yx.logreport.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.yx.gamesdk.base.CommonFunctionUtils;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gather.PayParams;
import com.yx.gather.utils.HttpUtils;
import com.yx.logreport.LogReportAdapter;

public class LogReportSDK extends LogReportAdapter {

    private String TAG = "yx";
    private int tt_id;
    private Context mContext;

    @Override
    public void initReport(Context context) {
        this.mContext = context;
        Log.e(TAG, "LogReportSDK : initLogReport");
        // Read from manifest metadata. When it is 0, analytics is not initialised, but step 0 is
        // still posted with tt_id 0.
        tt_id = HttpUtils.getIntFromMateData(context, "YX_JRTT_APPIID");
        if (tt_id != 0) {
            TeaAgent.init(TeaConfigBuilder.create(context)
                    .setAppName(CommonFunctionUtils.getAppName(context))
                    .setChannel("1")
                    .setAid(tt_id)
                    .createTeaConfig());
            Log.i("yx","jrtt tt succ");
            TeaAgent.setDebug(false);
        }
        reportToYxServer("0","0");
    }

    @Override
    public void onResumeReport(Activity activity) {
        Log.e(TAG, "LogReportSDK : onResumeReport");
        TeaAgent.onResume(activity);
    }

    @Override
    public void onRegisterErrorReport(int result, String msg) {
        Log.e(TAG, "LogReportSDK : onRegisterErrorReport");
        // A failed registration only marks the analytics event as failed; nothing is sent to the
        // server.
        EventUtils.setRegister("yx",false);
    }

    @Override
    public void onRegisterReport(FastRegResult fastRegResult) {
        Log.e(TAG, "LogReportSDK : onRegisterReport");
        EventUtils.setRegister("yx", true);
        reportToYxServer("1","0");
    }

    @Override
    public void onPauseReport(Activity activity) {
        Log.e(TAG, "LogReportSDK : onPauseReport");
        TeaAgent.onPause(activity);
    }

    @Override
    public void onOrderReport(PayParams params, boolean isSucc) {
        EventUtils.setCheckout(params.getProductDesc(), params.getProductName(), params.getProductId(), params.getBuyNum(), true, params.getProductName(), "RMB", isSucc);
        // The price is cast to int, which truncates: 6.99 is sent as money "6".
        reportToYxServer("2",((int) params.getPrice())+"");
    }

    @Override
    public void onPayReport(PayParams params, String orderid, boolean isSuc) {
        Log.e(TAG, "LogReportSDK : onPayReport suc");
        EventUtils.setPurchase(params.getProductName(), //商品名称
                params.getProductName(),  //商品名称
                params.getProductId(),   //商品ID
                params.getBuyNum(),  //商品数量
                orderid,  //订单号
                "RMB",  //货币单位
                isSuc,   //支付是否成功
                (int) params.getPrice());   //订单花费价格
        // Same truncation as in onOrderReport, reported as step 3 after the analytics purchase
        // event.
        reportToYxServer("3",((int) params.getPrice())+"");
    }

    @Override
    public void onLoginReport(LoginReturn loginReturn) {

    }

    /**
     * Step codes used in this class: "0" init, "1" register, "2" order, "3" pay.
     */
    private void reportToYxServer(String type, String money){
        // The POST is fire-and-forget: success and failure are only logged together with the step
        // code.
        SDKHttpUtils.getInstance().post().url("http://report.example/sdk/toutiao.php")
                .addParams("step", type)
                .addParams("money", money)
                .addParams("uname", TextUtils.isEmpty(BaseInfo.gSessionObj.getUname())?"":BaseInfo.gSessionObj.getUname())
                .addParams("tt_id", tt_id+"")
                .addParams("packagename", mContext.getPackageName())
                .addParams("platform", BaseInfo.gChannelId)
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {

            @Override
            protected void onNext(BaseData baseData) {
                Log.e("yx","step："+type+" 上报成功");
            }

            @Override
            protected void onError(int code, String msg) {
                Log.e("yx","step："+type+" 上报失败");
            }
        });
    }
}
