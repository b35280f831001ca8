/*
 * Builds the launch URL for the H5 game page from the logged-in user and device details, and
 * configures a WebView to display such a page. getUrl is static and takes its app id and context
 * from the shared BaseInfo fields; initSettings works only on the WebView it is given.
 */
package com.melvobex.webviewutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.yx.gamesdk.base.CommonFunctionUtils;
import com.yx.gamesdk.log.Log;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.Util;
import com.yx.gamesdk.utils.SystemUtil;
import com.yx.gather.SDKUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewCacheUtils {
    /**
     * 拼接游戏地址
     */
    public static String getUrl(Activity activity, SDKUser user) {
        // Only the username and session token go through Uri.encode; every other value is
        // concatenated as its helper returns it, and the same version string is sent twice, as
        // version and kdVersion.
        String gameUrl = "https://h5.game.example/h5/game.php" +
                "?appid=" + BaseInfo.gAppId +
                "&uname=" + Uri.encode(user.getUsername()) +
                "&uid=" + user.getUserID() +
                "&sessionid=" + Uri.encode(user.getToken()) +
                "&version=" + CommonFunctionUtils.getVersion(BaseInfo.gContext) +
                "&kdVersion=" + CommonFunctionUtils.getVersion(BaseInfo.gContext) +
                "&os=android&imei=" + Util.getDeviceParams(BaseInfo.gContext) +
                "&devicebrand=" + SystemUtil.getDeviceBrand() +
                "&system_version=" + SystemUtil.getSystemVersion() +
                "&mnos=" + SystemUtil.getNetwordType(BaseInfo.gContext)
                + "&agent_id=" + CommonFunctionUtils.getAgentId(BaseInfo.gContext)
                + "&site_id=" + CommonFunctionUtils.getSiteId(BaseInfo.gContext);
        // Starts empty so that if UTF-8 encoding throws, the URL still ends with a model key, just
        // without a value.
        String model = "";
        try {
            model = URLEncoder.encode(SystemUtil.getSystemModel(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.i("yq", "gameUrl编码异常");
        }
        // The model parameter is appended after the encoding step, so it is always the final query
        // parameter.
        gameUrl = gameUrl + "&model=" + model;
        return gameUrl;
    }

    /**
     * 初始化WebView的设置
     *
     * @param webView
     */
    @SuppressLint("NewApi")
    public void initSettings(WebView webView) {
        // JavaScript and DOM storage are enabled for the H5 page; wide viewport together with
        // overview mode scales the page to the screen width.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//启用支持javascript
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        //设置可以支持缩放
        settings.setSupportZoom(true);
        // Zoom is declared supported, but the built-in zoom controls and their on-screen buttons
        // are both off.
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        // The file-URL access setters only exist from API 16, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //file域内不可ajax
            settings.setAllowFileAccessFromFileURLs(false);
            // 不允许file域内的脚本跨域访问
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance();
        }
        // 5.0以上不加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21; NEVER_ALLOW stops an HTTPS page from
            // loading HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }


}
