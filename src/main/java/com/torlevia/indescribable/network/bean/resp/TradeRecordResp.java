package com.torlevia.indescribable.network.bean.resp;

/**
 * One entry of a money record: the amount, the record type, the status and the creation time, all
 * kept as the reply's strings.
 */
public class TradeRecordResp {
    /**
     * The amount is text, so it must be parsed before any sum or comparison.
     */
    private String money;
    private String record_type;
    private String status;
    private String create_time;

    public String getMoney() {
        return money;
    }

    public String getRecord_type() {
        return record_type;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }
}
