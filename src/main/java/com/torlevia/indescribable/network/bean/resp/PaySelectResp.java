/*
 * Reply data with an int status and a mili string. status is 0 when the reply omits it.
 */
package com.torlevia.indescribable.network.bean.resp;

public class PaySelectResp {
    private int status;
    private String mili;

    public int getStatus() {
        return status;
    }

    public String getMili() {
        return mili;
    }
}
