/*
 * Reply data holding one result string, null when the reply omits it.
 */
package com.torlevia.indescribable.network.bean.resp;

public class PaySelfResult {
    private String result;

    public String getResult() {
        return result;
    }
}
