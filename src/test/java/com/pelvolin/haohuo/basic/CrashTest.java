/*
 * Installs a recording default handler, starts the app, then makes a worker thread throw. It
 * checks that the recorded handler got exactly that exception. It also checks that exactly one
 * crash log was written under external storage, naming the exception and the version and holding a
 * stack frame from this class.
 */
package com.pelvolin.haohuo.basic;

import android.os.Environment;

import com.pelvolin.haohuo.AppRun;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An exception nothing catches is written to the crash log and handed on to the system's handler. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    /** What the system's own handler (the one the app finds installed at its start) was handed. */
    private static final List<Throwable> system = new ArrayList<>();

    @BeforeClass
    public static void systemHandler() {
        // This is set in @BeforeClass, before the test starts the app, so it is the handler
        // already in place when the app installs its own; the list then shows what the app passes
        // on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> system.add(e));
    }

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
        // External storage is marked mounted so the crash log has somewhere to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void anUncaughtExceptionIsLoggedOnTheCardAndPassedOn() throws Exception {
        AppRun.toMain();
        IllegalStateException crash = new IllegalStateException("库存数据异常");
        Thread worker = new Thread(() -> {
            throw crash;
        });
        worker.start();
        worker.join();

        assertEquals(1, system.size());
        assertEquals(crash, system.get(0));
        File[] logs = new File(Environment.getExternalStorageDirectory(), "haohuo/log/.crashlogs").listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().endsWith("_crash.log"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log, log.contains("crashName::java.lang.IllegalStateException: 库存数据异常\n")
                && log.contains("crashVersion::1.0.1\n") && log.contains("at com.pelvolin.haohuo.basic.CrashTest"));
    }
}
