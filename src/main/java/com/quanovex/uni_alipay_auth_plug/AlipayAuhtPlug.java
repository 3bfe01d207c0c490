package com.quanovex.uni_alipay_auth_plug;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.OpenAuthTask;
import com.alipay.sdk.app.PayTask;
import com.quanovex.uni_quanovex_jdunion.WebActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Payment, login and auth cast the instance context to Activity, so those calls need the module to
 * be created from an Activity context.
 */
public class AlipayAuhtPlug extends WXSDKEngine.DestroyableModule {
	/**
	 * Each of Payment, login, auth and userAuth replaces this field. If calls overlap, the replies
	 * from openAuthCallback and setURL go to the callback of the most recent call.
	 */
	private JSCallback _jsCallback;
	/**
	 * Set by login and echoed back as app_id in the success result of openAuthCallback.
	 */
	private String appid;
	/**
	 * Static, so it is shared by every module instance. userAuth writes it and setURL reads it; it
	 * stays null until a certify_id is parsed, and after a parse failure.
	 */
	private static String certify_id;

	@JSMethod(uiThread = true)
	public void Payment(JSONObject jsonObject, JSCallback jsCallback) {
		// Also stored in the shared field; the payment thread answers this call's own callback.
		_jsCallback=jsCallback;
		// 订单信息
		final String orderInfo = jsonObject.getString("orderInfo");
		Log.i("userinfo====", String.valueOf(orderInfo));

		// payV2 only returns once the payment flow ends, so it runs on a new thread instead of the
		// UI thread this method is called on.
		final Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				//这里的boolean值代表是否要展示loading框
				PayTask alipay = new PayTask((Activity) mWXSDKInstance.getContext());
				Map<String, String> result = alipay.payV2(orderInfo, true);
				PayResult payResult = new PayResult(result);

				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();// 同步返回状态码
				JSONObject jsr = new JSONObject();
				// This status returns early with an empty result, before the success check.
				if (resultStatus.equals("6001")) {
					jsr.put("code", "6001");
					jsr.put("msg", "\u652f\u4ed8\u64cd\u4f5c\u5df2\u53d6\u6d88");
					jsr.put("result", "");
					jsCallback.invokeAndKeepAlive(jsr);
					return;
				}
				// 判断接口调用是否成功
				if (resultStatus.equals("9000")) {
					jsr.put("code", "9000");
					jsr.put("msg", "\u652f\u4ed8\u6210\u529f");
					// 从resultInfo里面取出需要验证的字段
					Log.i("userinfo==resultInfo=", resultInfo);
					// If resultInfo cannot be parsed or a field is absent, the page receives the
					// unparsed resultInfo as the result.
					try {
						org.json.JSONObject ret = new org.json.JSONObject(resultInfo);
						Log.i("userinfo==ret==", ret.toString());
						// Each get below throws JSONException when its key is missing, so every
						// listed field must be present.
						org.json.JSONObject alipay_trade_app_pay_response = ret.getJSONObject("alipay_trade_app_pay_response");
						JSONObject sign_data = new JSONObject();
						sign_data.put("code",alipay_trade_app_pay_response.getString("code"));
						sign_data.put("msg",alipay_trade_app_pay_response.getString("msg"));
						sign_data.put("app_id",alipay_trade_app_pay_response.getString("app_id"));
						sign_data.put("auth_app_id",alipay_trade_app_pay_response.getString("auth_app_id"));
						sign_data.put("charset",alipay_trade_app_pay_response.getString("charset"));
						sign_data.put("timestamp",alipay_trade_app_pay_response.getString("timestamp"));
						sign_data.put("out_trade_no",alipay_trade_app_pay_response.getString("out_trade_no"));
						sign_data.put("total_amount",alipay_trade_app_pay_response.getString("total_amount"));
						sign_data.put("trade_no",alipay_trade_app_pay_response.getString("trade_no"));
						sign_data.put("seller_id",alipay_trade_app_pay_response.getString("seller_id"));
						sign_data.put("sign",ret.getString("sign"));
						sign_data.put("sign_type",ret.getString("sign_type"));

						jsr.put("result", sign_data);
						jsCallback.invokeAndKeepAlive(jsr);
					} catch (JSONException e) {
						e.printStackTrace();
						jsr.put("result", resultInfo);
						jsCallback.invokeAndKeepAlive(jsr);
					}

				} else {
					// Any other status passes the raw status string through as code, with no
					// parsing of resultInfo.
					jsr.put("code", resultStatus);
					jsr.put("msg", payResult.toString());
					jsr.put("result", "");
					jsCallback.invokeAndKeepAlive(jsr);
				}
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}


    @JSMethod(uiThread = true)
    public void login(JSONObject jsonObject, JSCallback jsCallback) {
        // Stored because openAuthCallback has no callback of its own and replies through this
        // field.
        _jsCallback = jsCallback;
        final Map<String, String> authParam = new HashMap<>();
        appid = jsonObject.getString("appid");
		JSONObject jsr = new JSONObject();
        // A null or empty appid replies code "2" once (invoke, not keep-alive) and starts no task.
        if (TextUtils.isEmpty(appid)) {
            jsr.put("code", "2");
            jsr.put("msg", "\u652f\u4ed8\u5b9d\u5e94\u7528AppID \u5fc5\u586b");
            jsCallback.invoke(jsr);
            return;
        }

		// appid is concatenated without URL encoding, so it must already be safe inside a query
		// string.
		authParam.put("url", "https://authweb.alipay.com/auth?" +
				"auth_type=PURE_OAUTH_SDK&app_id=" + appid +
				"&scope=auth_user&state=init");

		String packageName =mWXSDKInstance.getContext().getPackageName();
		Log.i("openAuthCallback=\u5305\u540d=",packageName);
		// The result arrives later through openAuthCallback, not as a return value here.
		new OpenAuthTask((Activity) mWXSDKInstance.getContext()).execute(
				packageName,
				OpenAuthTask.BizType.AccountAuth,
				authParam, openAuthCallback, false);

	}

	@JSMethod(uiThread = true)
	public void h5Pay(JSONObject jsonObject, JSCallback jsCallback) {
		JSONObject jsr = new JSONObject();
		// This callback is used only for the missing-url error. A successful launch sends no
		// reply.
		final String url = jsonObject.getString("url");
		if (TextUtils.isEmpty(url)) {
			jsr.put("code", "1");
			jsr.put("msg", "\u5305\u542b\u652f\u4ed8\u5b9d\u652f\u4ed8\u7684\u7f51\u7ad9 url \u5fc5\u586b");
			jsCallback.invoke(jsr);
			return;
		}
		// This static call applies to every WebView in the process, not only the one WebActivity
		// opens.
		WebView.setWebContentsDebuggingEnabled(false);
		Intent intent = new Intent(mWXSDKInstance.getContext(), WebActivity.class);
		Bundle extras = new Bundle();

		extras.putString("url", url);
		intent.putExtras(extras);
		mWXSDKInstance.getContext().startActivity(intent);
	}

	@JSMethod(uiThread = true)
	public void auth(JSONObject jsonObject, JSCallback jsCallback) {
		JSONObject jsr = new JSONObject();
		_jsCallback = jsCallback;
		final String authInfo = jsonObject.getString("authInfo");
		Log.i("openAuth==authInfo", String.valueOf(authInfo));
		// A null or empty authInfo replies code "2" through invoke and starts no thread.
		if (TextUtils.isEmpty(authInfo)) {
			jsr.put("code", "2");
			jsr.put("msg", "\u6388\u6743\u4fe1\u606f authInfo \u5fc5\u586b");
			jsCallback.invoke(jsr);
			return;
		}
		Runnable authRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造AuthTask 对象
				AuthTask authTask = new AuthTask((Activity) mWXSDKInstance.getContext());
				// 调用授权接口，获取授权结果
				Map<String, String> result = authTask.authV2(authInfo, true);

				AuthResult authResult = new AuthResult(result, true);
				String resultStatus = authResult.getResultStatus();

				// resultStatus 为“9000”则代表授权成功，具体状态码代表含义可参考授权接口文档
				JSONObject js = new JSONObject();
				// The 6001 status maps to code "1", success maps to "0" with the parsed result,
				// and any other status keeps its raw value and adds no result key.
				if (resultStatus.equals("6001")) {
					js.put("code", "1");
					js.put("msg", "\u7528\u6237\u53d6\u6d88\u6388\u6743");
					jsCallback.invokeAndKeepAlive(js);
					return;
				}
				if (resultStatus.equals("9000")) {
					String resultInfo = authResult.getResult();
					js.put("code", "0");
					js.put("msg", "\u6388\u6743\u6210\u529f");
					// The result is parsed from a query string: "a=1&b=x=y" becomes
					// {"a":"1","b":"x=y"}.
					js.put("result", getJsonStrByQueryUrl(resultInfo));
					jsCallback.invokeAndKeepAlive(js);


				} else {
					// 其他状态值则为授权失败
					js.put("code", resultStatus);
					js.put("msg", authResult.toString());
					jsCallback.invokeAndKeepAlive(js);
				}
			}
		};

		// 异步调用
		Thread authThread = new Thread(authRunnable);
		authThread.start();
	}

	final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
		@Override
		public void onResult(int resultCode, String memo, Bundle bundle) {

			Log.i("openAuthCallback==", resultCode + "==" + memo + "===" + bundleToString(bundle));

			JSONObject jsr = new JSONObject();
			// 通过resultCode 判断用户行为
			if (resultCode == 9000 && memo.equals("OK")) {
				String mqpCallbackNow = bundle.getString("mqpCallbackNow");
				// An empty mqpCallbackNow takes the success branch with the bundle fields. A
				// non-empty one maps to code "1"; that else-if test is always true when reached.
				if (TextUtils.isEmpty(mqpCallbackNow)) {
					jsr.put("code", "0");
					jsr.put("msg", "\u6388\u6743\u6210\u529f");
					JSONObject result_data=new JSONObject();
					result_data.put("auth_code",bundle.getString("auth_code"));
					result_data.put("scope",bundle.getString("scope"));
					result_data.put("state",bundle.getString("state"));
					result_data.put("result_code",bundle.getString("result_code"));
					result_data.put("app_id",appid);
					jsr.put("result",result_data);
				} else if (!TextUtils.isEmpty(mqpCallbackNow)) {
					jsr.put("code", "1");
					jsr.put("msg", "\u7528\u6237\u53d6\u6d88\u6388\u6743");
					jsr.put("result","");

				}
			} else {
				// Only 5000, 4001 and 4000 fill jsr. Any other failing code sends an empty object.
				if (resultCode == 5000) {
					jsr.put("code", "3");
					jsr.put("msg", "3s \u5185\u5feb\u901f\u53d1\u8d77\u4e86\u591a\u6b21\u652f\u4ed8 / \u6388\u6743\u8c03\u7528\u3002\u7a0d\u540e\u91cd\u8bd5\u5373\u53ef\u3002");
					jsr.put("result","");
				}
				if (resultCode == 4001) {
					jsr.put("code", "4");
					jsr.put("msg", "\u7528\u6237\u672a\u5b89\u88c5\u652f\u4ed8\u5b9d App");
					jsr.put("result","");
				}
				if (resultCode == 4000) {
					jsr.put("code", "5");
					jsr.put("msg", "\u5176\u5b83\u9519\u8bef\uff0c\u5982\u53c2\u6570\u4f20\u9012\u9519\u8bef");
					jsr.put("result","");
				}
			}
			// Replies through whichever callback was stored most recently, normally the one passed
			// to login.
			_jsCallback.invokeAndKeepAlive(jsr);

		}
	};

	//Bundle 内容转字符串
	private static String bundleToString(Bundle bundle) {
		// Used only for logging. A null bundle prints as "null", and each key prints on its own
		// line as key=>value.
		if (bundle == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			sb.append(key).append("=>").append(bundle.get(key)).append("\n");
		}
		return sb.toString();
	}

	/**
	 * Holds no teardown, so threads already started by Payment or auth keep running.
	 */
	@Override
	public void destroy() {

	}

	/**
	 * 将 key=value&key=value 格式的字符串转为 JSONObject
	 */
	public static JSONObject getJsonStrByQueryUrl(String queryStr) {
		// Parts without "=" are skipped. The split limit of -1 keeps empty values, so "k=" maps k
		// to "". Later duplicate keys overwrite earlier ones.
		String[] arr = queryStr.split("&");
		JSONObject dataJson = new JSONObject();
		for (int i = 0; i < arr.length; i++) {
			String[] keyValue = arr[i].split("=", -1);
			if (keyValue.length >= 2) {
				String keyString = keyValue[0];
				String valueString = keyValue[1];
				// Rejoins any further "=" pieces, so "sign=ab==" keeps the value "ab==".
				for (int ii = 2; ii < keyValue.length; ii++) {
					valueString += "=" + keyValue[ii];
				}
				dataJson.put(keyString, valueString);
			}
		}
		return dataJson;
	}


	@JSMethod(uiThread = true)
	public void userAuth(JSONObject jsonObject, JSCallback jsCallback) {
		_jsCallback = jsCallback;
		String url = jsonObject.getString("url");
		try {
			String urls = URLDecoder.decode(url, "UTF-8");
			Log.i("AlipayAuhtPlug", "===" + urls);
			// When there is no "?", index is -1 and substring(0) scans the whole decoded string.
			int index = urls.indexOf("?");
			String params = urls.substring(index + 1);
			String[] segments = params.split("&");
			for (int i = 0; i < segments.length; i++) {
				int certifyIndex = segments[i].indexOf("certify_id");
				// The key must appear past the segment's first character. Only the part between
				// the first and second "=" is parsed as JSON: "biz_content={"certify_id":"X"}"
				// yields certify_id "X". The break keeps only the first match.
				if (certifyIndex > 0) {
					String[] certify = segments[i].split("=");
					try {
						org.json.JSONObject certifyJson = new org.json.JSONObject(certify[1]);
						certify_id = certifyJson.optString("certify_id");
					} catch (JSONException e) {
						e.printStackTrace();
						certify_id = null;
					}
					break;
				}
			}

			// The original, undecoded url is encoded here as the value of the scheme's url
			// parameter.
			String web_url = URLEncoder.encode(url, "UTF-8");

			String family_url = "alipays://platformapi/startapp?appId=20000067&url=" + web_url;

			Uri uri = Uri.parse(family_url);

			Intent view = new Intent(Intent.ACTION_VIEW, uri);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the instance context is not an
			// Activity.
			view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mWXSDKInstance.getContext().startActivity(view);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收页面传来的 url，包含 alipayAuth 时回调身份验证结果
	 */
	@JSMethod(uiThread = true)
	public void setURL(JSONObject jsonObject, JSCallback jsCallback) {
		String url = jsonObject.getString("url");
		Log.i("AlipayAuhtPlug", "==setURL=====" + url);
		// An empty url returns without any reply. Replies go through the stored _jsCallback from
		// userAuth, never through this call's jsCallback.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		int ali = url.indexOf("alipayAuth");
		// "alipayAuth" must appear after index 0. The reply carries whatever certify_id holds,
		// possibly null.
		if (ali > 0) {
			Log.i("AlipayAuhtPlug", "==certify_id===" + certify_id);
			JSONObject jsr = new JSONObject();
			jsr.put("code", "0");
			jsr.put("msg", "\u7528\u6237\u9a8c\u8bc1\u8eab\u4efd\u5b8c\u6210");
			jsr.put("certify_id", certify_id);
			_jsCallback.invokeAndKeepAlive(jsr);
		}
	}
}
