/*
 * Lets the Robolectric tests start MainActivity with its permissions granted and then drive it.
 * Work posted to the main looper waits until idle runs it, which the click and await helpers do
 * for the caller. A local HTTP server records each request it answers, so tests can check what the
 * app sent.
 */
package com.melvobex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;

import com.melvobex.x5webview.H5X5CacheWebview;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

final class Game {

    /**
     * Five permissions, in the order LaunchTest expects MainActivity to request them.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};

    static MainActivity start() {
        // Granting before setup means the new activity finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static H5X5CacheWebview webView(MainActivity activity) throws ReflectiveOperationException {
        // mWebView is private, so it is read by reflection; renaming the field breaks the tests
        // that use this.
        Field field = MainActivity.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        return (H5X5CacheWebview) field.get(activity);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a dialog's button as a user does; the dialog handles it on the main looper. */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(msg));
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms make the 10 s limit, and each round lets callbacks posted from
        // worker threads run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Answers code and a cacheable "{}" to each request, recording "uri body". */
    static HttpServer server(int code, List<String> requests) throws IOException {
        // Port 0 asks the system for a free port; callers read the chosen one from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Cache-Control", "max-age=600");
            // The given code is sent even when it is an error code, so a test can make every
            // request fail.
            exchange.sendResponseHeaders(code, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }
}
