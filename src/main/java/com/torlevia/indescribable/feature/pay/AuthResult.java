package com.torlevia.indescribable.feature.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of an Alipay authorisation. Its "result" is a query string such as
 * success=true&result_code=200&auth_code=...&alipay_open_id=...
 */
public class AuthResult {
    private final String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets strips the quotes or braces the values may be wrapped in
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) return;
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String value = pair.substring(eq + 1);
            if (removeBrackets) value = value.replaceAll("^[\"{]+|[\"}]+$", "");
            switch (pair.substring(0, eq)) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                default:
                    break;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    //200 为授权成功
    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
