/*
 * Receives the WeChat pay result and passes it on as an ACTION_PAY broadcast carrying errCode in
 * EXTRA_MESSAGE, then finishes at once, so the screen shows only briefly.
 */
package com.telsavan.lyl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telsavan.lyl.sns.Conts;
import com.telsavan.lyl.utils.IntentKey;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：以 ACTION_PAY 广播转给充值页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent reads the launching intent and calls back onReq or onResp on this activity.
		WXAPIFactory.createWXAPI(this, Conts.WEIXIN_APP_ID).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any screen waiting for payment learns the result only through this broadcast.
		sendBroadcast(new Intent(IntentKey.ACTION_PAY).putExtra(IntentKey.EXTRA_MESSAGE, resp.errCode));
		finish();
	}
}
