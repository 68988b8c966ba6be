/* Stand-in for Alipay's billing SDK class com.alipay.sdk.app.PayTask: a plain stand-in that takes
 * no payment and sends nothing anywhere. Every payment answers unpaid, as the service does when
 * the user cancels. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextResultForTest;

    public PayTask(Activity activity) {
    }

    /** Keys "resultStatus", "result" and "memo"; "6001" is the status of a cancelled payment. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result;
        synchronized (PayTask.class) {
            result = nextResultForTest;
            nextResultForTest = null;
        }
        if (result == null) {
            result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }

    /** Test only: the next payV2 call, and only that one, answers with this map. */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        nextResultForTest = result;
    }
}
