/*
 * Reply data holding one uid string, null when the reply omits it.
 */
package com.torlevia.indescribable.network.bean.resp;

public class RegisterResp {
    private String uid;

    public String getUid() {
        return uid;
    }
}
