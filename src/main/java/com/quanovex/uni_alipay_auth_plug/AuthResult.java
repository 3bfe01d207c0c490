package com.quanovex.uni_alipay_auth_plug;

import java.util.Map;

/**
 * The answer of Alipay's AuthTask: its resultStatus, result and memo. With removeBrackets the
 * double quotes that may wrap the values of the key=value&amp;... result are dropped.
 */
public class AuthResult extends PayResult {

	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		super(rawResult);
		if (removeBrackets && result != null) {
			// Drops the quotes only around a whole value that ends at & or at the end:
			// success="true"&scope="kuaijie" becomes success=true&scope=kuaijie.
			result = result.replaceAll("=\"([^&]*)\"(?=&|$)", "=$1");
		}
	}
}
