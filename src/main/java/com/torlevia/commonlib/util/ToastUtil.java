/*
 * Keeps the application context passed to init and uses it for short toasts, string lookup and the
 * default display size; only isValidPhone works without it. Before init the field is null, so the
 * other calls throw a NullPointerException.
 */
package com.torlevia.commonlib.util;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.StringRes;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Toasts and screen facts on the application context that {@link #init} keeps.
 */
public class ToastUtil {
    private static Context context;

    public static void init(Context appContext) {
        // Storing the application context keeps no activity alive through this static field.
        context = appContext.getApplicationContext();
    }

    public static void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(@StringRes int messageRes) {
        showToast(context.getString(messageRes));
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static Point getScreenSize() {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }
}
