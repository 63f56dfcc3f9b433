// Stand-in for the Weibo app (a host program) behind the Weibo SDK's IWeiboShareAPI. It keeps
// every request it is sent in `sent`, for a test to read, and answers as Weibo does: an intent
// with ACTION_RESPONSE to the app's package (errCode 0, the share done), which
// handleWeiboResponse hands to onResponse.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.ArrayList;
import java.util.List;

public class StandInWeiboShareAPI implements IWeiboShareAPI {

	public static final String ACTION_RESPONSE = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
	public static final List<BaseRequest> sent = new ArrayList<BaseRequest>();

	private static final String EXTRA_ERR_CODE = "wb_resp_err_code";
	private static final String EXTRA_ERR_MSG = "wb_resp_err_msg";
	private static final String EXTRA_TRANSACTION = "wb_resp_transaction";

	private final Context context;

	StandInWeiboShareAPI(Context context) {
		this.context = context;
	}

	@Override
	public boolean registerApp() {
		return true;
	}

	@Override
	public boolean isWeiboAppInstalled() {
		return true;
	}

	@Override
	public boolean isWeiboAppSupportAPI() {
		return true;
	}

	@Override
	public int getWeiboAppSupportAPI() {
		return 10351;
	}

	@Override
	public boolean sendRequest(Activity activity, BaseRequest request) {
		sent.add(request);
		activity.startActivity(new Intent(ACTION_RESPONSE).setPackage(context.getPackageName())
				.putExtra(EXTRA_ERR_CODE, 0).putExtra(EXTRA_TRANSACTION, request.transaction));
		return true;
	}

	@Override
	public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
		return sendRequest(activity, request);
	}

	@Override
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		BaseResponse resp = new BaseResponse();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
		resp.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
		resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
		response.onResponse(resp);
		return true;
	}
}
