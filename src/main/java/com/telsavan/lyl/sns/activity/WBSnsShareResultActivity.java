/*
 * Receives Weibo share results. On create, and on new intents, it hands the intent and itself to
 * WeiBoController. When onResponse is called, the result goes back to the controller and the
 * screen closes.
 */
package com.telsavan.lyl.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briretor.datalib.util.AppLogger;
import com.telsavan.lyl.sns.sinawb.WeiBoController;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class WBSnsShareResultActivity extends Activity implements IWeiboHandler.Response {

	private WeiBoController mWeiBoController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWeiBoController = WeiBoController.getInstance(this);
		// init must run before setResponse, since both use the same controller, which init
		// prepares with this intent.
		mWeiBoController.init(getIntent(), this);
		mWeiBoController.setResponse(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The field is normally already set by onCreate, so init runs here only if it is still
		// null; setResponse runs for every new intent.
		if(mWeiBoController == null){
			mWeiBoController = WeiBoController.getInstance(this);
			mWeiBoController.init(intent, this);
		}
		mWeiBoController.setResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Logs the code and message, hands the outcome to the share's listener, then closes.
		AppLogger.e("TAG", "share-WBSnsShareResultActivity-onResponse:"+baseResponse.errCode+";"+baseResponse.errMsg);
		mWeiBoController.response(baseResponse);
        finish();
	}
	
	private void sendShareResultBroadcast(int errorCode ,String errorMsg){
	}
	
}
