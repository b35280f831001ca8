/*
 * Routes the app's plain-HTTP traffic to a local recording server through the JVM proxy properties
 * and checks the reports sent from the app. A normal start reports steps 0 and 1 and a pay reports
 * steps 2 and 3. A server answering 500 makes the failures get logged, and an app id of 0 leaves
 * TeaAgent unused.
 */
package com.melvobex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.yx.gamesdk.API;
import com.yx.gather.PayParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Requests reach a proxy with an absolute URI, so each record starts with the full report URL,
     * then a space and the form body.
     */
    private static final String REPORT = "http://report.example/sdk/toutiao.php ";
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private HttpServer server;

    private void reportServer(int code) throws IOException {
        server = Game.server(code, reports);
        // OkHttp follows the default ProxySelector, which reads http.proxyHost and http.proxyPort.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-a");
    }

    /** Reports come in any order: each is found by its start. */
    private boolean reported(String start) {
        return reports.stream().anyMatch(report -> report.startsWith(REPORT + start));
    }

    /**
     * Clears the proxy so later tests in the same JVM do not send through a stopped server.
     */
    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void initRegistrationAndUnpaidPayAreReported() throws Exception {
        reportServer(200);
        MainActivity activity = Game.start();
        // Reports go out on worker threads, so the test polls until both success logs appear.
        Game.await(() -> Game.logged("yx", "step：0 上报成功") && Game.logged("yx", "step：1 上报成功"));
        assertTrue(reports.contains(REPORT + "step=0&money=0&uname=&tt_id=123456&packagename=com.xingyu.cqsf&platform=1"));
        assertTrue(reported("step=1&money=0&uname=guest_device-a&"));
        assertTrue(Game.logged("yx", "jrtt tt succ"));
        PayParams params = new PayParams();
        // 6.99 is expected to show up as money=6, so the amount is cut to whole units.
        params.setPrice(6.99);
        API.getInstance().pay(activity, params);
        assertTrue(Game.logged("yx", "pay fail"));
        // Four reports in all, steps 0 to 3.
        Game.await(() -> reports.size() == 4);
        assertTrue(reported("step=2&money=6&") && reported("step=3&money=6&"));
    }

    @Test
    public void noTeaAgentWithoutItsIdAndFailedReportsAreLogged() throws Exception {
        reportServer(500);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.xingyu.cqsf").applicationInfo.metaData.putInt("YX_JRTT_APPIID", 0);
        Game.start();
        Game.await(() -> Game.logged("yx", "step：0 上报失败"));
        assertTrue(reported("step=0&money=0&uname=&tt_id=0&"));
        assertFalse(Game.logged("yx", "jrtt tt succ"));
    }
}
