/*
 * Keeps one device id per installation. Generation and storage both happen inside getDeviceId
 * through the single shared instance.
 */
package com.torlevia.indescribable.util;

import android.text.TextUtils;

import com.torlevia.commonlib.util.SpHelper;
import com.torlevia.indescribable.App;

import java.util.UUID;

/**
 * The id this installation sends as its device: made once, then kept in SharedPreferences.
 */
public class DeviceUtils {
    private static final String KEY_DEVICE_ID = "device_id";
    private static final DeviceUtils INSTANCE = new DeviceUtils();

    public static DeviceUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two first calls cannot both find the stored value empty and save two
     * different ids.
     */
    public synchronized String getDeviceId() {
        String id = SpHelper.getString(App.getContext(), KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            // Removing the hyphens leaves the UUID as 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            SpHelper.putString(App.getContext(), KEY_DEVICE_ID, id);
        }
        return id;
    }
}
