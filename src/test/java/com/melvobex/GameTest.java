/*
 * Starts MainActivity through Game and follows the game screen through its states. After login it
 * loads a game URL built from device, network and app values. A finished page puts the web view
 * into llGame, and from there logout, a tap or the back key each move it on.
 */
package com.melvobex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvobex.x5webview.H5X5CacheWebview;
import com.xingyu.cqsf.R;
import com.yx.gamesdk.API;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * The uname value ends in guest_, so tests append the device id to match a signed-in URL.
     */
    private static final String GAME = "https://h5.game.example/h5/game.php?appid=1001&uname=guest_";

    @Test
    public void initLogsInAndLoadsTheGameUrl() throws Exception {
        // The type name is set by reflection because the URL's mnos value is expected to read
        // WIFI.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(wifi);
        // Fixes ANDROID_ID so the guest name and imei in the URL both come out as device-a.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-a");
        String url = shadowOf(Game.webView(Game.start())).getLastLoadedUrl();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("游戏初始化中...", shadowOf(loading).getMessage());
        assertFalse(loading.isShowing());
        assertTrue(url, url.startsWith(GAME + "device-a&uid="));
        assertTrue(url, url.contains("&version=1.0.0&kdVersion=1.0.0&os=android&imei=device-a&devicebrand="
                + Build.BRAND + "&system_version=" + Build.VERSION.RELEASE + "&mnos=WIFI&agent_id=100&site_id=200&model="
                + URLEncoder.encode(Build.MODEL, "utf-8")));
    }

    @Test
    public void finishedPageFillsLlGameAndTapsLogInAgain() throws Exception {
        MainActivity activity = Game.start();
        H5X5CacheWebview webView = Game.webView(activity);
        WebSettings settings = webView.getSettings();
        // The settings must keep file URLs from reading other files and must block mixed content.
        assertFalse(settings.getAllowFileAccessFromFileURLs() || settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        String url = shadowOf(webView).getLastLoadedUrl();
        // Calling the client by hand stands in for the WebView finishing the game page.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        ViewGroup llGame = activity.findViewById(R.id.llGame);
        assertEquals(1, llGame.getChildCount());
        assertSame(webView, llGame.getChildAt(0));
        // Once the game is shown llGame is not clickable, yet performClick is expected to sign in
        // again, seen as a different last-loaded URL.
        assertFalse(llGame.isClickable());
        llGame.performClick();
        assertNotEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void tapBeforeInitAsksForTheMissingPermissions() {
        // Built without Game.start, so no permission is granted when the activity is created.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Granting only the first permission leaves four for the tap to ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Game.PERMISSIONS[0]);
        activity.findViewById(R.id.llGame).performClick();
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void logoutBlanksThePageAndLogsInAgain() throws Exception {
        MainActivity activity = Game.start();
        H5X5CacheWebview webView = Game.webView(activity);
        String url = shadowOf(webView).getLastLoadedUrl();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, url);
        List<String> pages = new ArrayList<>();
        // Wraps the game's client so each finished page is recorded and still handled by the game.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String page) {
                pages.add(page);
                client.onPageFinished(view, page);
            }
        });
        // From here on each loadUrl fires the client's page callbacks, so loads after logout reach
        // the wrapper.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        API.getInstance().logout(activity);
        ViewGroup llGame = activity.findViewById(R.id.llGame);
        // Logout takes the view out of llGame at once, before any queued work runs.
        assertEquals(0, llGame.getChildCount());
        Game.idle();
        // After idle the blank page finished first, then a new game URL, whose finish put the view
        // back into llGame.
        assertEquals("about:blank", pages.get(0));
        assertTrue(pages.get(1).startsWith(GAME));
        assertNotEquals(url, pages.get(1));
        assertSame(webView, llGame.getChildAt(0));
    }

    @Test
    public void backKeyAsksWhetherToQuit() {
        MainActivity activity = Game.start();
        // The back key should open the quit prompt instead of closing the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("模拟游戏退出确认框", shadowOf(dialog).getTitle());
        // The positive button only dismisses the prompt; a later back press shows it again and the
        // activity keeps running.
        Game.click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        activity.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
