// Stand-in for Alipay's pay task (a billing service, not rebuilt). Nothing is paid here: every
// pay answers resultStatus "6001" (not paid), unless a test's own call to answerNext sets the
// next status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    public static void answerNext(String resultStatus) {
        nextStatus = resultStatus;
    }

    /**
     * Unlike Alipay's payV2, orderInfo and showLoading are ignored and no payment screen opens.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextStatus == null ? "6001" : nextStatus);
        result.put("memo", "9000".equals(result.get("resultStatus")) ? "" : "未支付");
        nextStatus = null;
        return result;
    }
}
