/*
 * One entry with an id and a type_name, both strings, null when the reply omits them.
 */
package com.torlevia.indescribable.network.bean.resp;

public class ReportResp {
    private String id;
    private String type_name;

    public String getId() {
        return id;
    }

    public String getType_name() {
        return type_name;
    }
}
