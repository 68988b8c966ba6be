/*
 * Reply data holding one is_follow int, 0 when the reply omits it.
 */
package com.torlevia.indescribable.network.bean.resp;

public class AttentionResp {
    private int is_follow;

    public int getIs_follow() {
        return is_follow;
    }
}
