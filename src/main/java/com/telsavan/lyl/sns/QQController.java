package com.telsavan.lyl.sns;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Despite its name, this only creates a WeChat API instance with the WeChat app ID.
 */
public class QQController {

	private String TAG = "WeiXinController";

	private Context mContext;
	private Activity mActivity;

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;

	/**
	 * 消息缩略图
	 */
	private static final int THUMB_SIZE = 150;

	private static QQController Instance;

	public QQController(Activity mActivity) {
		this.mActivity = mActivity;
		mContext = mActivity;
	}

	/**
	 * Lazily created singleton; later calls ignore the passed Activity and keep the first one.
	 */
	public static QQController getInstance(Activity mActivity) {
		if (Instance == null) {
			Instance = new QQController(mActivity);
		}
		return Instance;
	}

	public void init() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(mActivity, Conts.WEIXIN_APP_ID, false);
	}
}
