/*
 * Checks the crash handler end to end. It verifies that the application left one installed and
 * that an uncaught exception on a thread is handed to the previous default handler. It also checks
 * that a single log file names the app, the thread and the exception.
 */
package com.torlevia.indescribable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** J28: App installs CrashHandler; a thread's uncaught exception is logged, then handed on. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
        // Robolectric creates the application before the test runs, so this is the handler that
        // the application set.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashHandler);
        List<Throwable> handedOn = new ArrayList<>();
        IllegalStateException crash = new IllegalStateException("boom");
        try {
            // Installed over another handler as App installs it, so the hand-on is seen.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
            Thread worker = new Thread(() -> {
                throw crash;
            }, "worker");
            worker.start();
            // The uncaught handler runs on the dying thread, so once join returns, both the
            // hand-on and the log have already happened.
            worker.join();
        } finally {
            // Restored so that later tests see the application's handler and not the recorder.
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
        File[] logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash").listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("app: com.torlevia.indescribable 1.0 (1)") && log.contains("thread: worker")
                && log.contains("java.lang.IllegalStateException: boom"));
    }
}
