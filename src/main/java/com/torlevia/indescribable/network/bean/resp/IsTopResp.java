/*
 * Reply data holding is_top as a string, null when the reply omits it.
 */
package com.torlevia.indescribable.network.bean.resp;

public class IsTopResp {
    private String is_top;

    public String getIs_top() {
        return is_top;
    }
}
