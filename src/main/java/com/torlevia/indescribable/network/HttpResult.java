package com.torlevia.indescribable.network;

/**
 * The backend's reply envelope: {"code": .., "msg": .., "data": ..}.
 */
public class HttpResult<T> {
    /** Success. */
    public static final int CODE_OK = 200;
    /** The login has expired: the user must log in again. */
    public static final int CODE_LOGIN_EXPIRED = 401;

    private int code;
    private String msg;
    private T data;

    public HttpResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
