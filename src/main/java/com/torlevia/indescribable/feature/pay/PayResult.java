/*
 * Copies both entries from the map when built; each is null when absent, and later changes to the
 * map do not show here.
 */
package com.torlevia.indescribable.feature.pay;

import java.util.Map;

/**
 * The result map of PayTask.payV2.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    //9000 成功，6001 用户取消，其他为失败
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
