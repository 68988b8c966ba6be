package com.torlevia.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across starts in the app's SharedPreferences.
 */
public class SpHelper {
    private static final String NAME = "sp_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, 0L);
    }
}
