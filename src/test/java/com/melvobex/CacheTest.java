/*
 * Drives the game web view's client by hand, asking twice for a script from a local server, and
 * checks that the second answer comes from the cache.
 */
package com.melvobex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    @Test
    public void resourcesAreServedFromTheGameCache() throws Exception {
        MainActivity activity = Game.start();
        WebView webView = Game.webView(activity);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        // A thread-safe list, because the server records requests on its own threads.
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = Game.server(200, requests);
        Uri url = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/game.js");
        // A minimal GET for a sub-resource with no headers, shaped like what the WebView would
        // pass to its client.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        try {
            // Two rounds: the first fills the cache from the server, and the second must be
            // answered without reaching it.
            for (int i = 0; i < 2; i++) {
                byte[] body = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, request)
                        .getData().readAllBytes();
                assertEquals("{}", new String(body, "UTF-8"));
            }
        } finally {
            server.stop(0);
        }
        // One server hit shows the second body came from the cache, whose journal lies in
        // gameCache under the external files directory.
        assertEquals(1, requests.size());
        assertTrue(new File(activity.getExternalFilesDir(null), "gameCache/journal").isFile());
    }
}
