/*
 * Stand-in for Alipay's client SDK (not served by the registries here): the sign-in task for a
 * signed authInfo. It answers as a user who approves: status 9000 with app_id, scope and
 * target_id taken from the authInfo and an auth code made from them, each value in double quotes.
 * A test's own call to answerNext may set another answer (cancel, errors).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static final NextAnswer<Map<String, String>> NEXT = new NextAnswer<>();

    public AuthTask(Activity activity) {
    }

    /** Sets the answer of the next sign-in; for tests only. */
    public static void answerNext(Map<String, String> answer) {
        NEXT.set(answer);
    }

    /** Blocks until the user has answered and gives resultStatus, result and memo. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        // Unlike Alipay's SDK, which lets the user answer, this stub shows nothing, ignores
        // showLoading and answers at once.
        Map<String, String> answer = NEXT.take();
        if (answer != null) {
            return answer;
        }
        Map<String, String> info = params(authInfo);
        StringBuilder result = new StringBuilder("success=\"true\"&result_code=\"200\"");
        result.append("&auth_code=\"")
                .append(authCode(info.get("app_id"), info.get("scope"), info.get("target_id"))).append('"');
        for (String key : new String[] {"app_id", "scope", "target_id"}) {
            if (info.containsKey(key)) {
                result.append('&').append(key).append("=\"").append(info.get(key)).append('"');
            }
        }
        answer = new HashMap<>();
        answer.put("resultStatus", "9000");
        answer.put("result", result.toString());
        answer.put("memo", "");
        return answer;
    }

    /** The key=value pairs of a query string. */
    static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    /** A one-time code for the approved sign-in, made from what it was asked for. */
    static String authCode(String appId, String scope, String state) {
        return "ac" + Integer.toHexString((appId + "|" + scope + "|" + state).hashCode());
    }
}
