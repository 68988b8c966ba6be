package com.torlevia.indescribable;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;

/**
 * The start: the backend stand-in on a free localhost port, then the launcher activity (or the
 * activity named as the argument) under Robolectric with fresh app data, as {@code am start}
 * does on a device. Prints what the screen shows and writes a PNG of it.
 */
public class Start {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("start.activity", args[0]);
        }
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {

        @Test
        public void show() throws Exception {
            System.out.println("backend stand-in: " + Backend.shared().baseUrl());
            Class<? extends Activity> type = activityClass(System.getProperty("start.activity"));
            Activity activity = Screens.launch(type);
            // Pictures load on Glide's own threads, which settle() does not watch.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                Screens.settle();
            }
            System.out.println("screen: " + type.getName());
            for (String text : Screens.texts(Screens.screen(activity))) {
                System.out.println("  " + text);
            }
            Dialog dialog = Screens.dialog();
            if (dialog != null) {
                System.out.println("dialog: " + Screens.texts(dialog.getWindow().getDecorView()));
            }
            View root = Screens.screen(activity);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // The first draw starts the pictures' fade-in; the second shows them faded in.
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        }

        /** The named activity of the manifest (full or simple class name), else the launcher. */
        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(String name) throws Exception {
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            if (name == null || name.isEmpty()) {
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
                return (Class<? extends Activity>) Class.forName(pm.queryIntentActivities(launcher, 0).get(0).activityInfo.name);
            }
            for (ActivityInfo info : pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.equals(name) || info.name.endsWith("." + name)) {
                    return (Class<? extends Activity>) Class.forName(info.name);
                }
            }
            throw new IllegalArgumentException("no activity " + name + " in the manifest");
        }
    }
}
