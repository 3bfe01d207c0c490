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
    private static Map<String, String> nextAnswer;

    public PayTask(Activity activity) {
    }

    /** Sets the answer of the next payment; for tests only. */
    public static synchronized void answerNext(Map<String, String> answer) {
        nextAnswer = answer;
    }

    private static synchronized Map<String, String> takeAnswer() {
        Map<String, String> answer = nextAnswer;
        nextAnswer = null;
        return answer;
    }

    /** Blocks until the payment ends and answers with resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = takeAnswer();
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
