package com.torlevia.indescribable.network;

/**
 * A reply whose code is not a success, carrying the backend's code and message.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isLoginExpired() {
        return code == HttpResult.CODE_LOGIN_EXPIRED;
    }
}
