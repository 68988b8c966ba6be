/*
 * Reply data holding one url string, null when the reply omits it.
 */
package com.torlevia.indescribable.network.bean.resp;

public class DetailsResp {
    private String url;

    public String getUrl() {
        return url;
    }
}
