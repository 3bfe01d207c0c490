/*
 * Gives AbsWXCallbackActivity a concrete activity class here, adding no behaviour.
 */
package com.vallator.cn.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
