/*
 * Checks that the CrashHandler singleton is already the default uncaught-exception handler when
 * the test starts. After init(), the handler must log a thrown exception under the "CrashHandler"
 * tag and pass it on to the handler that was the default before.
 */
package com.fenrebex.hreducation.utils;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenrebex.hreducation.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class CrashHandlerTest extends AppTestBase {
    @Test
    public void anUncaughtExceptionIsLoggedAndHandedOn() {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertSame(CrashHandler.getInstance(), installed);
        Throwable[] handedOn = new Throwable[1];
        // Installed before init(), so that it is the default handler init() finds and hands
        // exceptions on to; the finally block puts the original back.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        try {
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn[0]);
            assertTrue(ShadowLog.getLogsForTag("CrashHandler").stream().anyMatch(log -> log.throwable == crash));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }
}
