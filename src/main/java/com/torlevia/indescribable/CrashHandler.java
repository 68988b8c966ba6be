/*
 * The log is written before the crash is passed on, and any failure while writing is logged and
 * swallowed, so the earlier handler still runs. The file lists time, package and version, device,
 * thread name and the stack trace, in that order.
 */
package com.torlevia.indescribable;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception, with the app and device it happened on, to
 * files/crash/crash-yyyyMMdd-HHmmss.log, then hands it on to the handler installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * Read when this object is built, so it chains to whatever was default then; null means
     * nothing is chained.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            save(thread, throwable);
        } catch (Exception e) {
            Log.e(TAG, "crash log not written", e);
        }
        if (previous != null) previous.uncaughtException(thread, throwable);
    }

    private void save(Thread thread, Throwable throwable) throws Exception {
        Context context = App.getContext();
        Date now = new Date();
        File dir = new File(context.getFilesDir(), "crash");
        // Its result is unchecked; a missing folder makes the FileWriter below throw, which
        // uncaughtException logs.
        dir.mkdirs();
        File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now) + ".log");
        // A NameNotFoundException here stops the save before any file is opened.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // try-with-resources closes, and so flushes, the writer even when a print fails.
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
            out.println("app: " + context.getPackageName() + " " + info.versionName + " (" + info.versionCode + ")");
            out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                    + " (SDK " + Build.VERSION.SDK_INT + ")");
            out.println("thread: " + thread.getName());
            // printStackTrace also prints each cause and suppressed exception.
            throwable.printStackTrace(out);
        }
        Log.e(TAG, "crash written to " + file, throwable);
    }
}
