/*
 * Stand-in for Alipay's client SDK (not served by the registries here): the payment task.
 * Payment is billing, so this stand-in answers unpaid (status 4000, nothing paid); only a test's
 * own call to answerNext may set another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final NextAnswer<Map<String, String>> NEXT = new NextAnswer<>();

    public PayTask(Activity activity) {
    }

    /** Sets the answer of the next payment; for tests only. */
    public static void answerNext(Map<String, String> answer) {
        NEXT.set(answer);
    }

    /** Blocks until the payment ends and answers with resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Unlike Alipay's SDK, shows no payment screen and ignores showLoading.
        Map<String, String> answer = NEXT.take();
        if (answer != null) {
            return answer;
        }
        answer = new HashMap<>();
        answer.put("resultStatus", "4000");
        answer.put("result", "");
        answer.put("memo", "payment is not available here: nothing was paid");
        return answer;
    }
}
