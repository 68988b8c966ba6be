/*
 * Reads and writes the user's token, uid and type as separate SharedPreferences entries through
 * SpHelper, always with the application context. It also keeps a first-entry flag that survives
 * sign-out, and builds an in-memory list of price options. Only the shared instance is used.
 */
package com.torlevia.indescribable.util;

import android.content.Context;

import com.torlevia.commonlib.util.SpHelper;
import com.torlevia.indescribable.App;
import com.torlevia.indescribable.bean.PriceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The signed-in user, kept across starts in SharedPreferences.
 */
public class UserManager {
    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_UID = "user_uid";
    private static final String KEY_TYPE = "user_type";
    private static final String KEY_ENTERED = "first_entered";
    /**
     * The six price options, in the order the list presents them.
     */
    private static final String[] PRICES = {"10", "20", "50", "100", "200", "500"};

    private static final UserManager INSTANCE = new UserManager();
    //售价选项，各界面共用同一列表，选中状态保存在其中
    private List<PriceBean> prices;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return App.getContext();
    }

    public String getToken() {
        return SpHelper.getString(context(), KEY_TOKEN);
    }

    public void setToken(String token) {
        SpHelper.putString(context(), KEY_TOKEN, token);
    }

    /**
     * The token as the request parameter the backend reads: {"token":...} encoded like every
     * request bean.
     */
    public String getTokenJson() {
        // The token goes into a one-key map, which encryptObject turns into JSON and then Base64,
        // giving the same wire form as request beans.
        return CommonUtils.encryptObject(Collections.singletonMap("token", getToken()));
    }

    public String getUid() {
        return SpHelper.getString(context(), KEY_UID);
    }

    public void setUid(String uid) {
        SpHelper.putString(context(), KEY_UID, uid);
    }

    public String getType() {
        return SpHelper.getString(context(), KEY_TYPE);
    }

    public void setType(String type) {
        SpHelper.putString(context(), KEY_TYPE, type);
    }

    public List<PriceBean> getPrices() {
        // Built on the first call; after that the same instance is returned. It is never written
        // to preferences, so selections last only as long as the process.
        if (prices == null) {
            prices = new ArrayList<>();
            for (String p : PRICES) prices.add(new PriceBean(p));
        }
        return prices;
    }

    public void setFirstEnter() {
        SpHelper.putBoolean(context(), KEY_ENTERED, true);
    }

    /**
     * Returns the inverse of the stored flag, so it turns false once setFirstEnter has run and
     * stays false after clear().
     */
    public boolean isFirstEnter() {
        return !SpHelper.getBoolean(context(), KEY_ENTERED);
    }

    /**
     * Signs the user out; the first-entry flag stays.
     */
    public void clear() {
        // Only the three sign-in keys are removed; the in-memory price list is left as it is.
        SpHelper.remove(context(), KEY_TOKEN);
        SpHelper.remove(context(), KEY_UID);
        SpHelper.remove(context(), KEY_TYPE);
    }
}
