/*
 * Pulls resultStatus, result and memo out of an Alipay task's answer map, and a null map leaves
 * all three null. toString wraps each value in braces, e.g.
 * resultStatus={4000};memo={...};result={}, which is the form the tests compare msg against.
 */
package com.quanovex.uni_alipay_auth_plug;

import java.util.Map;

/**
 * The answer of an Alipay task (PayTask, AuthTask): its resultStatus, result and memo.
 */
public class PayResult {
	private String resultStatus;
	protected String result;
	private String memo;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
