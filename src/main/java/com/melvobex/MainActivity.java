/*
 * Hosts a full-screen game page that only starts the game SDK after its prompts and permissions
 * are settled. On API 23 and later, onCreate checks the overlay app-op; if it is missing, a dialog
 * can send the user to overlay settings, and dismissing that dialog moves on to the runtime
 * permission request. Once no permission is missing, initSDK sets up the web cache, builds the web
 * view and registers the SDK callback. The callback's init result sets isOnInitResult and triggers
 * login; the login result loads the game URL, and the web view is added to llGame when loading
 * finishes. Lifecycle and activity-result events are forwarded to API.getInstance().
 */
package com.melvobex;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.xingyu.cqsf.R;
import com.yx.gamesdk.API;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.SDKCallBack;
import com.yx.gather.SDKUser;
import com.melvobex.callback.WebViewLoadProcess;
import com.melvobex.webviewutils.WebViewCacheUtils;
import com.melvobex.x5webview.H5X5CacheWebview;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ren.yale.android.cachewebviewlib.CacheType;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class MainActivity extends Activity {

    private LinearLayout llGame;
    private H5X5CacheWebview mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, or Android throws, so this
        // runs ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BaseInfo.screenOrientation = 0;
        initView();

        // Below API 23, permissions are granted at install time, so the SDK is initialised
        // straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            if(checkAlertWindowsPermission(this)){// 有权限
                checkNeedPermissionState();
                requestPermissons();
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("悬浮权限提示");
                builder.setMessage("请打开悬浮窗，否则部分手机将会停止运行");
                // Not cancelable, so the dialog closes only through a button or from
                // onActivityResult, and each of these fires the dismiss listener below.
                builder.setCancelable(false);
                builder.setNeutralButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the dialog so later code can refer to it; dismissing it here
                        // continues to the permission check through the dismiss listener.
                        mDialog = dialog;
                        dialog.dismiss();
                    }
                });
                final DialogInterface.OnClickListener openSettings = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Keeps the dialog so onActivityResult can dismiss it when the user comes
                        // back from the settings screen.
                        mDialog = dialog;
                        requestSettingCanDrawOverlays();
                    }
                };
                builder.setPositiveButton("前往打开", openSettings);
                // Every way out of the overlay prompt ends here, so the runtime permission flow
                // runs whether or not overlay access was actually granted.
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        checkNeedPermissionState();
                        requestPermissons();
                    }
                });
                final AlertDialog overlayDialog = builder.show();
                // A dialog button's own click handler also dismisses the dialog, so 前往打开 gets a
                // view listener that leaves it open.
                overlayDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through the same listener as the dialog button, so mDialog is set
                        // before the settings screen opens.
                        openSettings.onClick(overlayDialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
        }else{
            initSDK();
        }
    }


    /**
     * Sets up the shared cache interceptor to keep web resources in the app's external files
     * folder under gameCache. The size limit is 1048576000 bytes (1000 × 1024 × 1024), and connect
     * and read timeouts are 20 seconds each. initSDK calls this first, so the cache is configured
     * before the web view is built.
     */
    private void initCache() {
        WebViewCacheInterceptor.Builder builder;
        builder = new WebViewCacheInterceptor.Builder(this);
        builder
                .setCachePath(new File(getExternalFilesDir(null), "gameCache"))
                .setCacheSize(1048576000L)
                .setCacheType(CacheType.NORMAL)
                .setConnectTimeoutSecond(20L)
                .setReadTimeoutSecond(20L);
        WebViewCacheInterceptorInst.getInstance().init(builder);
        Log.i("yx", "WebViewCacheInterceptorInst初始化完成");
    }

    private void initView() {
        llGame = findViewById(R.id.llGame);
        // Tapping the game area is the retry path: it either opens login or restarts the
        // permission and init flow.
        llGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLogin();
            }
        });
    }

    /**
     * If the SDK has reported init, this asks it for the login UI. Otherwise it reruns the
     * permission check (API 23+) or initialises directly, and both paths lead back here through
     * onInitResult.
     */
    private void initLogin() {
        if (isOnInitResult) {
            API.getInstance().login(MainActivity.this);
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                checkNeedPermissionState();
                requestPermissons();
            } else {
                initSDK();
            }
        }
    }


    /**
     * Runtime permissions checked on every pass; only the ones not yet granted are requested.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
    };

    /**
     * Filled by checkNeedPermissionState and read by requestPermissons, so the check must run
     * before each request.
     */
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * Set only in onInitResult; it decides whether initLogin logs in or restarts initialisation.
     */
    private boolean isOnInitResult = false;


    /**
     * Clears the list first so permissions granted since the last pass are not requested again.
     * For example, if only READ_PHONE_STATE is denied, the list ends up with that single entry.
     */
    private void checkNeedPermissionState() {
        //遍历数组 判断是否已经得到了权限
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
    }

    /**
     * An empty list means everything is granted, so the SDK starts at once. Otherwise the answer
     * arrives in onRequestPermissionsResult under request code 1.
     */
    private void requestPermissons() {
        Log.i("yx", "向系统申请动态权限");
        //遍历列表中存在没有的权限时去申请
        if (mPermissionList.isEmpty()) {
            initSDK();
        } else {
            Log.i("yx", "开始申请权限");
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size
                    ()]), 1);//开始申请权限
        }
    }
    /**
     * The web view is created here but only attached to llGame when its first page load finishes.
     */
    private void initSDK(){
        //初始化控件
        initCache();
        mWebView = new H5X5CacheWebview(this);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        //添加webview加载过程回调监听
        mWebView.setCallback(new WebViewLoadProcess() {
            @Override
            public void onLoadFinish() {
                Log.i("yx", "onLoadedFinish");
                // Clears earlier children before adding, because a view that already has a parent
                // cannot be added again and a repeated load would otherwise throw.
                if(llGame.getChildCount() > 0){
                    llGame.removeAllViews();
                }
                llGame.addView(mWebView, layoutParams);
            }
        });
        API.getInstance().initSDK(MainActivity.this, new SDKCallBack() {
            @Override
            public void onInitResult(int code){
                Log.e("yx", "sdk init success");
                LoadingDialog.showDialogForLoading(MainActivity.this, "游戏初始化中...", false);
                // The flag must be set before initLogin, otherwise initLogin would loop back into
                // the permission flow instead of logging in.
                isOnInitResult = true;
                initLogin();
            }
            @Override
            public void onLoginResult(SDKUser sessionObj) {
                // Loads the game URL built from the session. llGame then stops taking clicks, so
                // tapping the game does not reopen login.
                mWebView.loadwebUrl(WebViewCacheUtils.getUrl(MainActivity.this, sessionObj));
                llGame.setClickable(false);
            }
            @Override
            public void onLogoutResult(int code){
                // Clicks are re-enabled for every logout code, while the cleanup below runs only
                // for code 8.
                llGame.setClickable(true);

                // 8: 注销成功
                if (code == 8) {
                    Log.i("yx", "onLogoutResult success");
                    // After a successful logout, the page is blanked, login is shown again and the
                    // web view is detached; the next finished load adds it back.
                    mWebView.loadBlank();
                    API.getInstance().login(MainActivity.this);
                    llGame.removeAllViews();
                }
            }
            @Override
            public void onPayResult(int code){
                // Pay results are only logged here: 10 success, 33 cancel, 11 fail, and any other
                // code is ignored.
                switch (code) {
                    case 10:
                        Log.i("yx", "pay success");
                        break;
                    case 33:
                        Log.i("yx", "pay cancel");
                        break;
                    case 11:
                        Log.i("yx", "pay fail");
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onExitResult(boolean flag){
                // Shown for any flag value. The continue button just closes the dialog, while the
                // exit button finishes the activity and ends the process.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("模拟游戏退出确认框");
                builder.setMessage("仅是模拟，需改成游戏对话框");
                builder.setCancelable(true);
                builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                        System.exit(0);
                    }
                });
                builder.show();
            }

        });
    }

    /**
     * Back is routed to the SDK exit call, whose result comes back through onExitResult and its
     * confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        Log.e("yq", "onBackPressed");
        API.getInstance().exit(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("yq", "KEYCODE_BACK");
            API.getInstance().exit(this);
        }

        // Returns false for every key, so this method never reports a key as consumed.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This and the lifecycle methods below call super first and then hand the same event to
        // the SDK.
        API.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        API.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        API.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        API.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        API.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        API.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        API.getInstance().onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        API.getInstance().onActivityResult(this, requestCode, resultCode, data);
        // Matches 11111 against either the request code or the result code. Dismissing mDialog
        // fires the overlay dialog's dismiss listener, which continues to the permission request.
        if(resultCode== REQUEST_DIALOG_PERMISSION||requestCode==REQUEST_DIALOG_PERMISSION){
            mDialog.dismiss();
        }

    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int
            [] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断权限的回调状态 如果全部取得了，就初始化SDK。
        for (int i = 0; i < permissions.length; i++) {
            Log.e("qt", "permissions : " + permissions[i] + ",grantResults:" + grantResults[i]);
        }
        // Only request code 1 comes from requestPermissons. PermissionHandler decides whether
        // everything was granted; if not, a non-cancelable dialog offers exit, or a retry that
        // rebuilds the missing list and asks again.
        if (requestCode == 1) {
            if (PermissionHandler.isPermissionResultByGranted(this))
                initSDK();
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("权限提示");
                builder.setMessage("请同意权限请求");
                builder.setCancelable(false);
                builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                        System.exit(0);
                    }
                });
                builder.setPositiveButton("重新请求", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        checkNeedPermissionState();
                        requestPermissons();
                    }
                });
                builder.show();
            }
        }
    }
    /**
     * Request code for the overlay settings screen, checked in onActivityResult.
     */
    private int REQUEST_DIALOG_PERMISSION=11111;
    /**
     * Set by the overlay dialog's buttons and dismissed in onActivityResult.
     */
    private DialogInterface mDialog;
    /**
     * On Android 8.0 and later the intent carries no package, so settings opens on its general
     * overlay page. On 6.0 to 7.1 it targets this package; below 6.0 only the toast is shown.
     */
    private void requestSettingCanDrawOverlays() {
        Toast.makeText(this, "请打开显示悬浮窗开关!", Toast.LENGTH_LONG).show();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O) {//8.0以上
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            startActivityForResult(intent, REQUEST_DIALOG_PERMISSION);
        } else if (sdkInt >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_DIALOG_PERMISSION);
        }
    }
    /**
     * Calls AppOpsManager.checkOp(int, int, String) by reflection. A null service or any exception
     * returns false, and onCreate then shows the overlay prompt.
     */
    public boolean checkAlertWindowsPermission(Context context) {
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Method method = object.getClass().getMethod("checkOp", int.class, int.class,
                    String.class);
            if (method == null) {
                return false;
            }
            // 24: 悬浮窗权限对应的操作码
            Integer mode = (Integer) method.invoke(object, 24, Binder.getCallingUid(),
                    context.getPackageName());
            // Only MODE_ALLOWED counts as granted; MODE_DEFAULT, MODE_IGNORED and others return
            // false.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }
}
