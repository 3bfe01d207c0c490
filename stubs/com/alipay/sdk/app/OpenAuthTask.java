/*
 * Stand-in for Alipay's client SDK (not served by the registries here): account sign-in through
 * the Alipay app. It answers, on the main thread as the app's return would, as a user who
 * approves: 9000 "OK" with auth_code, scope, state, result_code and app_id, taken from the auth
 * url. A test's own call to answerNext may set another answer (cancel, error codes).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class OpenAuthTask {

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    private static final NextAnswer<Object[]> NEXT = new NextAnswer<>();

    public OpenAuthTask(Activity activity) {
    }

    /** Sets the answer of the next sign-in; for tests only. */
    public static void answerNext(int resultCode, String memo, Bundle bundle) {
        NEXT.set(new Object[] {resultCode, memo, bundle});
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params,
                        final Callback callback, boolean isShowLoading) {
        String url = params.get("url");
        Map<String, String> query = AuthTask.params(url.substring(url.indexOf('?') + 1));
        Bundle result = new Bundle();
        result.putString("auth_code", AuthTask.authCode(query.get("app_id"), query.get("scope"), query.get("state")));
        result.putString("scope", query.get("scope"));
        result.putString("state", query.get("state"));
        result.putString("result_code", "SUCCESS");
        result.putString("app_id", query.get("app_id"));
        Object[] set = NEXT.take();
        final int answerCode = set == null ? 9000 : (Integer) set[0];
        final String answerMemo = set == null ? "OK" : (String) set[1];
        final Bundle answer = set == null ? result : (Bundle) set[2];
        // Unlike Alipay's SDK, which opens the Alipay app, this stub opens nothing and ignores
        // scheme, bizType and isShowLoading.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(answerCode, answerMemo, answer);
            }
        });
    }
}
