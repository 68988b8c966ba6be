/*
 * Reply data holding one notice_num count, 0 when the reply omits it.
 */
package com.torlevia.indescribable.network.bean.resp;

public class MessageNumberResp {
    private int notice_num;

    public int getNotice_num() {
        return notice_num;
    }
}
