/*
 * Receives WeChat's callback intents through the IWXAPI held by WeiXinController and shows the
 * result. WeChat's handleIntent dispatches each intent to onReq or onResp.
 */
package com.telsavan.lyl.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telsavan.lyl.sns.WeiXinController;
import com.telsavan.lyl.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class SnsShareResultActivity extends Activity implements IWXAPIEventHandler {

	IWXAPI mIwxapi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIwxapi = WeiXinController.getInstance(this).getIwxapi();
		// When the controller has no API object, the intent is ignored, and nothing calls onResp
		// to close this screen.
		if (mIwxapi != null) {
			mIwxapi.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (mIwxapi != null) {
			mIwxapi.handleIntent(intent, this);
		}
	}

	@Override
	public void onResp(BaseResp baseResponse) {
		
		// The switch has only a default case, so every errCode, including success, shows errStr
		// and finishes.
		switch (baseResponse.errCode) {
		default:
			ToastUtils.showToast(this,baseResponse.errStr,false);
			finish();
			break;
		}
		
	}

	@Override
	public void onReq(BaseReq arg0) {
	}
}
