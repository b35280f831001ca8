/*
 * Checks what app start-up leaves behind under Robolectric: the crash-report library's version and
 * channel, and a crash handler that writes each crash to a file and then passes it on.
 */
package com.melvobex;

import static org.junit.Assert.*;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;
import com.yx.gather.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void buglyHoldsTheVersionAsVersionAndChannel() {
        assertEquals("1.0.0", CrashReport.getAppVer());
        assertEquals("1.0.0", CrashReport.getAppChannel());
    }

    @Test
    public void crashIsRecordedAndHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Start-up has already made CrashHandler the default handler before the test changes
        // anything.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        // Running init again while the recorder is the default makes the recorder the handler that
        // CrashHandler passes crashes on to.
        CrashHandler.getInstance().init(app);
        RuntimeException crash = new RuntimeException("game crashed");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(List.of(crash), handedOn);
        // Exactly one crash- file should exist, and it should hold the exception's message.
        File[] logs = app.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
        assertEquals(1, logs.length);
        assertTrue(Files.readString(logs[0].toPath()).contains("game crashed"));
    }
}
