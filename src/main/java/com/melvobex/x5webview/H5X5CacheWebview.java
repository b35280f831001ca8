/*
 * Builds a WebView that takes its settings from WebViewCacheUtils and whose client hands each
 * resource request to the shared cache interceptor. The client also passes each finished page to
 * one optional listener. Callers set the listener with setCallback, then load a game URL or the
 * blank page.
 */
package com.melvobex.x5webview;

import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvobex.callback.WebViewLoadProcess;
import com.melvobex.webviewutils.WebViewCacheUtils;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * The game's web view: its requests go through the cache that MainActivity.initCache sets up,
 * and the callback hears when a page finishes loading.
 */
public class H5X5CacheWebview extends WebView {

    private WebViewLoadProcess mCallback;

    public H5X5CacheWebview(Context context) {
        super(context);
        new WebViewCacheUtils().initSettings(this);
        setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // If the interceptor returns null, the WebView loads the resource from the network
                // as usual.
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // With no listener set, a finished page is ignored, so setCallback may come after
                // loading starts.
                if (mCallback != null) {
                    mCallback.onLoadFinish();
                }
            }
        });
    }

    public void setCallback(WebViewLoadProcess callback) {
        mCallback = callback;
    }

    public void loadwebUrl(String url) {
        Log.i("yx", "loadwebUrl " + url);
        loadUrl(url);
    }

    public void loadBlank() {
        loadUrl("about:blank");
    }
}
