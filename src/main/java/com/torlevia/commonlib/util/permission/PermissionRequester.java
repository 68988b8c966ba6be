/*
 * Asks the user only for permissions the application does not hold yet, and init must run first. A
 * call from a worker thread is re-posted to the main thread, where a RequestFragment asks and its
 * answer comes back through INSTANCE to onResult and the single pending callback.
 */
package com.torlevia.commonlib.util.permission;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions on behalf of code that holds no activity: the request goes out
 * through a headless fragment added to the activity in front, which {@link #init} tracks.
 */
public class PermissionRequester {
    private static final String TAG = "permission_requester";
    private static final PermissionRequester INSTANCE = new PermissionRequester();

    private Application application;
    /**
     * Weak, so the tracked activity can still be collected; empty until the first resume, and then
     * a request reports denial.
     */
    private WeakReference<Activity> front = new WeakReference<>(null);
    /**
     * Set by request and cleared by onResult or release; one callback waits at a time.
     */
    private PermissionCallback pending;

    public static PermissionRequester getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            // Only resume updates it, so it keeps the last activity brought forward even after
            // that one pauses.
            public void onActivityResumed(Activity activity) {
                front = new WeakReference<>(activity);
            }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    /**
     * Example: with CAMERA missing and RECORD_AUDIO held, only CAMERA is asked for; with both
     * held, onGranted runs at once on the calling thread.
     */
    public void request(String[] permissions, PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(application, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Fragment transactions run on the main thread only; callers may ask from a worker.
            new Handler(Looper.getMainLooper()).post(() -> request(permissions, callback));
            return;
        }
        Activity activity = front.get();
        // With no FragmentActivity in front, or one finishing, the user is not asked and every
        // missing permission goes to onDenied.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            callback.onDenied(denied);
            return;
        }
        pending = callback;
        // commitNow attaches the fragment before requestPermissions runs; the state-loss form lets
        // it pass after the activity saved its state.
        RequestFragment fragment = new RequestFragment();
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(denied.toArray(new String[0]), 1);
    }

    /** Drops the callback still waiting for an answer, so it does not outlive its screen. */
    public void release() {
        pending = null;
    }

    /**
     * Reads and clears pending first, so an answer reaches a callback at most once and is dropped
     * after release. Example: [CAMERA, RECORD_AUDIO] with [GRANTED, DENIED] gives
     * onDenied([RECORD_AUDIO]).
     */
    void onResult(String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending;
        pending = null;
        if (callback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied);
        }
    }

    public static class RequestFragment extends Fragment {
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Removes itself once answered; getFragmentManager is null when the fragment is no
            // longer attached.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            // The fragment holds no reference to the requester and reaches it through INSTANCE;
            // requestCode is not checked.
            INSTANCE.onResult(permissions, grantResults);
        }
    }
}
