// Stand-in for Alipay's PayTask (billing is not rebuilt). It answers unpaid (6001, cancelled);
// only a test's own call to setResultStatus makes it answer another status. With 9000 its result
// carries the order's own fields and success="true".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String sResultStatus = "6001";

    /**
     * The activity is ignored here, and payV2 ignores showLoading, whereas the real PayTask uses
     * them to run Alipay's payment flow.
     */
    public PayTask(Activity activity) {
    }

    public static void setResultStatus(String resultStatus) {
        sResultStatus = resultStatus;
    }

    public String pay(String orderInfo, boolean showLoading) {
        Map<String, String> result = payV2(orderInfo, showLoading);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo")
                + "};result={" + result.get("result") + "}";
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sResultStatus);
        result.put("memo", "9000".equals(sResultStatus) ? "" : "cancelled");
        result.put("result", "9000".equals(sResultStatus) ? orderInfo + "&success=\"true\"" : "");
        return result;
    }
}
