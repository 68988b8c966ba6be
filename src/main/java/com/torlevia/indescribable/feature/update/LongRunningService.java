package com.torlevia.indescribable.feature.update;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.hwangjr.rxbus.RxBus;

/**
 * Asks for an update check ("update" on RxBus, which MainFragment.updateVersion takes) once when
 * started and then every hour while it runs.
 */
public class LongRunningService extends Service {
    private static final long INTERVAL = 60 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            RxBus.get().post("update", "检查更新");
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started again with every MainActivity: restart the schedule rather than add another.
        handler.removeCallbacks(check);
        handler.post(check);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
