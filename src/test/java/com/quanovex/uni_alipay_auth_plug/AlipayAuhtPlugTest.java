/*
 * Drives AlipayAuhtPlug's @JSMethods on a plain Robolectric activity and checks the code, msg and
 * result each one hands to the RecordingCallback. The Alipay tasks are steered through their
 * static answerNext hooks, and a set answer is taken once, by the next task of that kind. With
 * nothing set, PayTask answers 4000 unpaid, while AuthTask and OpenAuthTask answer as an approving
 * user with values taken from the request. callback.next() idles the main looper while it polls,
 * so answers from worker threads and from posted Runnables both arrive. Started activities are
 * read from the page's shadow.
 */
package com.quanovex.uni_alipay_auth_plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.OpenAuthTask;
import com.alipay.sdk.app.PayTask;
import com.quanovex.RecordingCallback;
import com.quanovex.uni_quanovex_jdunion.WebActivity;
import com.taobao.weex.WXSDKInstance;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlipayAuhtPlugTest {
    /**
     * JUnit builds a new instance for each test, so every test has its own page and its own
     * callback.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingCallback callback = new RecordingCallback();

    /**
     * Each call gets a fresh module on the same page, so the intents started by all calls in a
     * test collect on one shadow.
     */
    private AlipayAuhtPlug module() {
        AlipayAuhtPlug module = new AlipayAuhtPlug();
        module.mWXSDKInstance = new WXSDKInstance(page);
        return module;
    }

    /**
     * Builds a task answer map whose memo is "memo " plus the status, so a msg check can read,
     * e.g., memo 4000.
     */
    private static Map<String, String> answer(String status, String result) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("result", result);
        answer.put("memo", "memo " + status);
        return answer;
    }

    @Test
    public void paymentIsAnsweredUnpaid() throws Exception {
        // No answerNext is set here, so PayTask gives its default 4000 with an empty result, which
        // toString shows as result={}.
        module().Payment(JSON.parseObject("{'orderInfo':'app_id=2021&total_amount=9.00'}"), callback);

        JSONObject answer = callback.next();
        assertEquals("4000", answer.getString("code"));
        assertEquals("resultStatus={4000};memo={payment is not available here: nothing was paid};result={}",
                answer.getString("msg"));
        // keptAlive being true shows that this answer came through invokeAndKeepAlive.
        assertTrue(callback.keptAlive);
    }

    @Test
    public void paidPaymentGivesTheSignedFieldsAndCancelGivesItsCode() throws Exception {
        String response = "{'code':'10000','msg':'Success','app_id':'2021','auth_app_id':'2021',"
                + "'charset':'utf-8','timestamp':'2026-12-12 10:00:00','out_trade_no':'T1',"
                + "'total_amount':'9.00','trade_no':'2026121200','seller_id':'2088'}";
        // The response holds ten fields; adding sign and sign_type gives the twelve that the test
        // expects in one flat result object.
        PayTask.answerNext(answer("9000", "{'alipay_trade_app_pay_response':" + response
                + ",'sign':'SIG','sign_type':'RSA2'}"));
        module().Payment(JSON.parseObject("{'orderInfo':'o'}"), callback);

        JSONObject paid = callback.next();
        assertEquals("9000", paid.getString("code"));
        JSONObject signed = paid.getJSONObject("result");
        assertEquals(12, signed.size());
        assertEquals("2026121200", signed.getString("trade_no"));
        assertEquals("SIG", signed.getString("sign"));
        assertEquals("RSA2", signed.getString("sign_type"));

        // A 9000 result without alipay_trade_app_pay_response is expected back unchanged, as a
        // string.
        PayTask.answerNext(answer("9000", "{'sign':'SIG'}"));
        module().Payment(JSON.parseObject("{'orderInfo':'o'}"), callback);
        JSONObject unparsed = callback.next();
        assertEquals("9000", unparsed.getString("code"));
        assertEquals("{'sign':'SIG'}", unparsed.getString("result"));

        // Status 6001 keeps its code here, and msg is compared with a fixed escaped text.
        PayTask.answerNext(answer("6001", ""));
        module().Payment(JSON.parseObject("{'orderInfo':'o'}"), callback);
        JSONObject cancelled = callback.next();
        assertEquals("6001", cancelled.getString("code"));
        assertEquals("\u652f\u4ed8\u64cd\u4f5c\u5df2\u53d6\u6d88", cancelled.getString("msg"));
    }

    @Test
    public void loginAnswersTheApprovedSignIn() throws Exception {
        // OpenAuthTask posts its answer to the main looper and copies scope, state and app_id from
        // the url it receives. The test therefore expects app_id 2021001 from the options, along
        // with scope auth_user and state init.
        module().login(JSON.parseObject("{'appid':'2021001'}"), callback);

        JSONObject answer = callback.next();
        assertEquals("0", answer.getString("code"));
        JSONObject result = answer.getJSONObject("result");
        assertEquals("2021001", result.getString("app_id"));
        assertEquals("auth_user", result.getString("scope"));
        assertEquals("init", result.getString("state"));
        assertEquals("SUCCESS", result.getString("result_code"));
        // auth_code is a hash-based value built from those fields, so only its presence is
        // checked.
        assertFalse(result.getString("auth_code").isEmpty());
    }

    @Test
    public void loginMapsErrorsAndNeedsAnAppid() throws Exception {
        // Pairs of OpenAuthTask result code and expected callback code: 5000 gives 3, 4001 gives
        // 4, and 4000 gives 5.
        int[][] codes = {{5000, 3}, {4001, 4}, {4000, 5}};
        for (int[] code : codes) {
            // An empty Bundle takes the place of the approved result, so only the mapped code is
            // checked.
            OpenAuthTask.answerNext(code[0], "", new Bundle());
            module().login(JSON.parseObject("{'appid':'2021001'}"), callback);
            assertEquals(String.valueOf(code[1]), callback.next().getString("code"));
        }

        // Without an appid the expected code is 2, and keptAlive being false shows that this last
        // answer came through invoke.
        module().login(new JSONObject(), callback);
        assertEquals("2", callback.next().getString("code"));
        assertFalse(callback.keptAlive);
    }

    @Test
    public void authTurnsTheApprovedResultIntoJson() throws Exception {
        // AuthTask returns app_id, scope and target_id from this authInfo wrapped in double
        // quotes; the test expects them unquoted in the result JSON, with result_code 200.
        module().auth(JSON.parseObject("{'authInfo':'apiname=com.alipay.account.auth&app_id=2021001"
                + "&scope=kuaijie&target_id=T9&sign=abc'}"), callback);

        JSONObject answer = callback.next();
        assertEquals("0", answer.getString("code"));
        JSONObject result = answer.getJSONObject("result");
        assertEquals("2021001", result.getString("app_id"));
        assertEquals("kuaijie", result.getString("scope"));
        assertEquals("T9", result.getString("target_id"));
        assertEquals("200", result.getString("result_code"));
    }

    @Test
    public void authMapsCancelPassesOtherStatusesAndNeedsAuthInfo() throws Exception {
        // Here 6001 maps to code 1, unlike Payment, where the code stays 6001.
        AuthTask.answerNext(answer("6001", ""));
        module().auth(JSON.parseObject("{'authInfo':'a=b'}"), callback);
        assertEquals("1", callback.next().getString("code"));

        AuthTask.answerNext(answer("4000", ""));
        module().auth(JSON.parseObject("{'authInfo':'a=b'}"), callback);
        JSONObject failed = callback.next();
        assertEquals("4000", failed.getString("code"));
        // Any other status passes through as the code, with the answer's PayResult.toString as
        // msg.
        assertEquals("resultStatus={4000};memo={memo 4000};result={}", failed.getString("msg"));

        // An empty authInfo gives code 2, as a missing appid does for login.
        module().auth(JSON.parseObject("{'authInfo':''}"), callback);
        assertEquals("2", callback.next().getString("code"));
    }

    @Test
    public void queryStringKeepsExtraEqualsAndDropsBareSegments() {
        // Traced: "sign=a=b==" splits at its first '=' into sign and a=b==, "bare" has no '=' and
        // is dropped, and "x=1" gives x, for two keys in all.
        JSONObject json = AlipayAuhtPlug.getJsonStrByQueryUrl("sign=a=b==&bare&x=1");
        assertEquals("a=b==", json.getString("sign"));
        assertEquals("1", json.getString("x"));
        assertEquals(2, json.size());
    }

    @Test
    public void h5PayOpensTheWebPageOnTheUrl() throws Exception {
        module().h5Pay(JSON.parseObject("{'url':'https://m.alipay.com/pay?id=1'}"), callback);

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.alipay.com/pay?id=1", started.getStringExtra("url"));

        // Without a url the callback gets code 1.
        module().h5Pay(new JSONObject(), callback);
        assertEquals("1", callback.next().getString("code"));
    }

    @Test
    public void userAuthOpensAlipayAndSetUrlAnswersWithTheCertifyId() throws Exception {
        // biz_content carries the URL-encoded JSON {"certify_id":"CID1"}, from which the certify
        // id is later expected.
        String url = "https://openapi.alipay.com/gateway.do?app_id=2021&biz_content="
                + URLEncoder.encode("{\"certify_id\":\"CID1\"}", "UTF-8");
        AlipayAuhtPlug module = module();
        JSONObject options = new JSONObject();
        options.put("url", url);
        module.userAuth(options, callback);

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The expected data is the whole gateway url, URL-encoded again, as the url parameter of
        // an alipays URI.
        assertEquals("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url, "UTF-8"),
                started.getDataString());

        module.setURL(JSON.parseObject("{'url':''}"), new RecordingCallback());
        assertTrue(callback.isEmpty());
        module.setURL(JSON.parseObject("{'url':'app://back?from=alipayAuth'}"), new RecordingCallback());
        JSONObject answer = callback.next();
        assertEquals("0", answer.getString("code"));
        assertEquals("CID1", answer.getString("certify_id"));
    }
}
