// Stand-in for the WeChat app (a host program) behind the WeChat SDK's IWXAPI. It keeps every
// request it is sent in `sent`, for a test to read, and answers as WeChat does: it starts the
// app's <package>.wxapi.WXEntryActivity (share: ERR_OK, "已发送") or <package>.wxapi.WXPayEntryActivity
// (pay: ERR_USER_CANCEL, "已取消支付", nothing is paid), whose handleIntent hands the answer to onResp.
// WeChat is another process: it starts the app's activity in the app as it runs now, whatever
// context the app made the API with.
package com.tencent.mm.sdk.openapi;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public class StandInWXAPI implements IWXAPI {

	public static final List<BaseReq> sent = new ArrayList<BaseReq>();
	public static final List<String> registered = new ArrayList<String>();

	private static final String EXTRA_ERR_CODE = "wx_resp_err_code";
	private static final String EXTRA_ERR_STR = "wx_resp_err_str";
	private static final String EXTRA_TRANSACTION = "wx_resp_transaction";

	StandInWXAPI(Context context, String appId) {
	}

	@Override
	public boolean registerApp(String appId) {
		registered.add(appId);
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public boolean isWXAppSupportAPI() {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		sent.add(req);
		boolean pay = req instanceof PayReq;
		Context app = ActivityThread.currentApplication();
		String pkg = app.getPackageName();
		Intent answer = new Intent().setClassName(pkg, pkg + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
				.putExtra(EXTRA_ERR_CODE, pay ? BaseResp.ERR_USER_CANCEL : BaseResp.ERR_OK)
				.putExtra(EXTRA_ERR_STR, pay ? "已取消支付" : "已发送")
				.putExtra(EXTRA_TRANSACTION, req.transaction)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(answer);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
		resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
		resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
		handler.onResp(resp);
		return true;
	}
}
