/*
 * Reply data for an order's state. isPaySuccess is true only when status is exactly "1"; null or
 * any other text gives false.
 */
package com.torlevia.indescribable.network.bean.resp;

public class QueryOrderStateResp {
    /** "1": paid. */
    private String status;

    public String getStatus() {
        return status;
    }

    public boolean isPaySuccess() {
        return "1".equals(status);
    }
}
