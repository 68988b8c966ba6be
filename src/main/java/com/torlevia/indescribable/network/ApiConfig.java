package com.torlevia.indescribable.network;

import com.torlevia.commonlib.util.SpHelper;
import com.torlevia.indescribable.App;

/**
 * The API token the backend hands out for this device, kept across starts.
 */
public class ApiConfig {
    private static final String KEY_TOKEN = "api_token";
    private static final ApiConfig instance = new ApiConfig();

    public static ApiConfig getInstance() {
        return instance;
    }

    public String getToken() {
        return SpHelper.getString(App.getContext(), KEY_TOKEN);
    }

    public void setToken(String token) {
        SpHelper.putString(App.getContext(), KEY_TOKEN, token);
    }
}
