/*
 * Wraps the IWXAPI from the WeChat SDK to share a web page to a chat or to the timeline. Callers
 * take the shared instance through getInstance and must call init before isSupported, getIwxapi or
 * sendTextMessage, because all three use api. The outcome reaches the listener at once, decided
 * only by sendReq's return value.
 */
package com.telsavan.lyl.sns;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.telsavan.lyl.R;
import com.telsavan.lyl.sns.lsn.OnSnsResponseListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享控制器
 */
public class WeiXinController {

	private String TAG = "WeiXinController";

	private Context mContext;
	private Activity mActivity;

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;

	/**
	 * 消息缩略图
	 */
	private static final int THUMB_SIZE = 150;

	private static WeiXinController Instance;

	public WeiXinController(Activity mActivity) {
		this.mActivity = mActivity;
		mContext = mActivity;
	}

	/**
	 * Lazily created singleton, bound to the Activity that asked for it last.
	 */
	public static WeiXinController getInstance(Activity mActivity) {
		if (Instance == null) {
			Instance = new WeiXinController(mActivity);
		}
		Instance.mActivity = mActivity;
		Instance.mContext = mActivity;
		return Instance;
	}

	/**
	 * Calling it again replaces api with a new instance bound to the current activity.
	 */
	public void init() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(mActivity, Conts.WEIXIN_APP_ID, false);
	}

	/**
	 * Both checks go through api, so this throws if init has not run.
	 */
	public boolean isSupported() {
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}

	public IWXAPI getIwxapi() {
		return api;
	}

	/**
	 * 以网页消息分享到微信好友或朋友圈（isTimeline）
	 */
	public void sendTextMessage(String title, String content, String imageLocal, String imageUrl,
			String webPage, Bitmap thumb, boolean isTimeline, OnSnsResponseListener lsn) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webPage;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		if (thumb != null) {
			// The thumbnail is forced to 150x150 whatever its shape, so a 300x200 bitmap is
			// stretched to a square.
			msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction string differs per millisecond, which lets the request be told apart
		// from others.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// The listener must not be null. It hears SUCCESS or FAILED from whether sendReq accepted
		// the request.
		if (api.sendReq(req)) {
			lsn.response(SnsErrorCode.SUCCESS, null);
		} else {
			lsn.response(SnsErrorCode.FAILED, mContext.getString(R.string.toast_share_failed));
		}
	}
}
