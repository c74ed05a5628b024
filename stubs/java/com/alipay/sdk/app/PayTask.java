// Stand-in for Alipay's PayTask (billing), which is not rebuilt here: payV2 always answers unpaid
// (resultStatus "4000", not the "9000" of a paid order). The one exception: the public static
// paidForTests, which only test code sets, makes it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set by tests alone: true makes payV2 answer paid. */
    public static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    /** The result map: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTests ? "9000" : "4000");
        result.put("result", "");
        result.put("memo", paidForTests ? "" : "Alipay is not available");
        return result;
    }
}
