package com.torlevia.indescribable.feature;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.torlevia.commonlib.util.SpHelper;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.Screens;
import com.torlevia.indescribable.feature.update.LongRunningService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import backend.Store;

/** J2: the update offer, from LongRunningService's hourly "update" to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
    /**
     * Both storage permissions; the second test compares them in this order with the list the
     * activity requested.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        Screens.closeAll();
    }

    /** As MainFragment's stamp reads when its screen was made more than a day ago. */
    private void dayPassed() {
        // 86400001 ms is one day plus one millisecond, so the stamp is strictly older than 24
        // hours; at a clock of 100000000 ms the stored value is 13599999.
        SpHelper.putLong(app, "version_update", System.currentTimeMillis() - 86400001L);
    }

    @Test
    public void hourlyCheckAfterADayOffersTheNewVersionAndInstallsIt() throws Exception {
        Screens.backend();
        shadowOf(app).grantPermissions(STORAGE);
        Screens.launch(MainActivity.class);
        // Flags 0 and start id 1; the service is created and started by hand, and the idleFor
        // calls below run its hourly checks.
        Robolectric.buildService(LongRunningService.class).create().startCommand(0, 1);
        Screens.settle();

        // A day on, the next hourly check goes on to the backend's newest version.
        dayPassed();
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(1));
        Screens.await(() -> Screens.dialog() != null);
        Dialog dialog = Screens.dialog();
        assertNotNull(dialog);
        assertEquals("发现新版本，1.1.0来啦", ((TextView) dialog.findViewById(R.id.tv_new_version)).getText().toString());
        dialog.findViewById(R.id.iv_cancle).performClick();
        assertFalse(dialog.isShowing());

        // The next hour offers it again; a download that can't be written ends in a notification.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // A directory with the partial download's file name stands in the download's way; mkdirs()
        // returns true only if it did not already exist, so the failure is known to come from this
        // directory.
        File part = new File(app.getExternalFilesDir(null), "update_2.apk.part");
        assertTrue(part.mkdirs());
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(1));
        Screens.await(() -> Screens.dialog() != null);
        Screens.dialog().findViewById(R.id.bt_update).performClick();
        // Notification id 0 is the one the download posts; the test polls until it exists and then
        // reads its title.
        Screens.await(() -> notifications.getNotification(0) != null);
        assertEquals("下载失败", notifications.getNotification(0).extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notifications.getNotification(0).getSmallIcon());

        // The hour after, update downloads with the progress notification.
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(1));
        Screens.await(() -> Screens.dialog() != null);
        Screens.dialog().findViewById(R.id.bt_update).performClick();
        // -1 marks that no "正在下载" notification was seen; the assertion below needs the last one
        // seen to show 100.
        int progress = -1;
        Intent installer = null;
        // Up to 1500 rounds: when the looper is idle, the test sleeps 10 ms so the download thread
        // can post; otherwise it runs a single task, so that each progress notification is sampled
        // before the next one replaces it. The loop stops as soon as an activity start is
        // recorded.
        for (int i = 0; i < 1500 && installer == null; i++) {
            if (shadowOf(getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(getMainLooper()).runOneTask();
            }
            Notification shown = notifications.getNotification(0);
            if (shown != null && "正在下载".equals(shown.extras.getString(Notification.EXTRA_TITLE))) {
                progress = shown.extras.getInt(Notification.EXTRA_PROGRESS);
            }
            installer = shadowOf(app).getNextStartedActivity();
        }
        // 100 is the last progress value the notification showed before the installer started.
        assertEquals(100, progress);
        assertNotNull(installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(installer.getData().getPath());
        // The file the installer is pointed at must hold the full 4096 bytes.
        assertEquals(4096, apk.length());
        // The progress notification is gone once the installer has started.
        assertNull(notifications.getNotification(0));
    }

    @Test
    public void withinTheDayOrWithoutANewerVersionNothingIsOffered() throws Exception {
        Store store = Screens.backend().store;
        MainActivity main = Screens.launch(MainActivity.class);
        RxBus.get().post("update", "检查更新");
        Screens.settle();
        // On the first screen no day has passed, so the check stops before it asks for any
        // permission.
        assertNull(shadowOf(main).getLastRequestedPermission());

        // A day on, after a later start too, it asks for the storage permissions; granted, the
        // check finds no newer version.
        dayPassed();
        // The screen is closed and launched again after the stamp was back-dated, which covers a
        // later start.
        Screens.closeAll();
        main = Screens.launch(MainActivity.class);
        RxBus.get().post("update", "检查更新");
        Screens.settle();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        // With the newest version code set to 1, the backend has nothing newer to offer.
        store.latestVersionCode = 1;
        shadowOf(app).grantPermissions(STORAGE);
        RxBus.get().post("update", "检查更新");
        // idle() runs everything due now, so the loop below waits only for a task that is posted
        // from another thread.
        shadowOf(getMainLooper()).idle();
        // The stand-in's answer is the next thing that reaches the quiet main looper.
        for (int i = 0; i < 1500 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        Screens.settle();
        assertNull(Screens.dialog());
    }
}
