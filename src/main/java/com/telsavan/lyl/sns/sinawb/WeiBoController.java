/*
 * Wraps the Weibo share SDK so an activity can post text, image and web-page content to the Weibo
 * client and get the outcome back. A caller obtains an instance, calls init to create and register
 * the share API, then calls sendTextMessage, which builds a multi-part message and sends it
 * through the SDK with a stored or freshly authorised access token. When the Weibo client returns,
 * the host passes the intent to setResponse, whose handler can give the BaseResponse to response.
 * That method maps the error code and forwards it to the listener saved by the last send, which is
 * static and shared by every instance.
 */
package com.telsavan.lyl.sns.sinawb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.telsavan.lyl.R;
import com.telsavan.lyl.sns.SnsErrorCode;
import com.telsavan.lyl.sns.lsn.OnSnsResponseListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * <功能描述> 新浪微博分享功能
 */
public class WeiBoController {

	private String TAG = "WeiBoController";

	/**
	 * Overwritten by every getInstance call; nothing else in this class reads it.
	 */
	private static WeiBoController Instance;

	private Context mContext;

	/**
	 * Null until init runs. isSupported and the send paths use it without a null check, so init
	 * must run before them; only setResponse skips its call while it is null.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;

	private BaseRequest mBaseRequest = null;

	/**
	 * Static so that the instance receiving the Weibo result can reach the listener set by
	 * sendTextMessage, even if a different instance sent the request; each send replaces it.
	 */
	private static OnSnsResponseListener mOnSnsResponseListener;

	private Activity mActivity;

	/**
	 * 构造<br>
	 */
	public WeiBoController(Activity context) {
		this.mContext = context;
		mActivity = context;
	}

	/**
	 * Only the activity argument is used, to create the share API and register the app with the
	 * Weibo client; a registration failure is logged and swallowed, leaving mWeiboShareAPI set.
	 */
	public void init(Intent intent, Activity activity) {

		mWeiboShareAPI = WeiboShareSDK
				.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");

		try {
			Log.e(TAG, "wbdev-init");
			mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
			Log.e(TAG, "wbdev-init-registerApp");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "wbdev-init-Exception:" + e);
		}

	}

	/**
	 * Maps the SDK's numeric result to SnsErrorCode: 0 gives SUCCESS, 1 CANCEL and 2 FAILED. Any
	 * other value, say 3, falls to the default and returns null, which response forwards to the
	 * listener unchanged.
	 */
	protected SnsErrorCode getSNSCode(int errCode) {
		SnsErrorCode code = null;
		switch (errCode) {
		case 0: // 成功
			code = SnsErrorCode.SUCCESS;
			break;
		case 1: // 取消
			code = SnsErrorCode.CANCEL;
			break;
		case 2: // 失败
			code = SnsErrorCode.FAILED;
			break;
		default:
			break;
		}
		return code;
	}

	/**
	 * Lets the SDK parse the result intent delivered by the Weibo client and call the given
	 * handler; does nothing if init has not run.
	 */
	public void setResponse(Intent intent, IWeiboHandler.Response response) {
		if (mWeiboShareAPI != null) {
			mWeiboShareAPI.handleWeiboResponse(intent, response);
		}
	}

	/**
	 * Builds a fresh controller on each call rather than reusing Instance, so init must be called
	 * again on the returned object.
	 */
	public static WeiBoController getInstance(Activity context) {
		Instance = new WeiBoController(context);
		return Instance;
	}

	/**
	 * True only if the Weibo client is installed, reports API support and returns a non-negative
	 * API level.
	 */
	public boolean isSupported() {
		return mWeiboShareAPI.isWeiboAppInstalled()
                && mWeiboShareAPI.isWeiboAppSupportAPI()
                && mWeiboShareAPI.getWeiboAppSupportAPI() > -1;
	}

	/**
	 * Saves the listener for the later result callback, then goes straight to the multi-message
	 * path without the API-level check in sendSSOMessage. Only WeiboShareException is caught; it
	 * is reported to the listener as FAILED with its message, while a normal result arrives later
	 * through response.
	 */
	public void sendTextMessage(String title, String content, String pic_path,
			String pic_url, String webUrl,Bitmap thumb,OnSnsResponseListener lsn) {
		try {
			Log.e(TAG, "wbdev-sendTextMessage");
			mOnSnsResponseListener = lsn;
			sendSSOMultiMessage(title,content,pic_path,pic_url,webUrl,thumb,lsn);
			Log.e(TAG, "wbdev-sendTextMessage+1");
		} catch (WeiboShareException e) {
			e.printStackTrace();
			Log.e(TAG, "wbdev-exception" + e);
			if (lsn != null) {
				lsn.response(SnsErrorCode.FAILED, e.getMessage());
			}
		}
	}

	/** 把微博的分享结果交给发起分享时的监听 */
	public void response(BaseResponse baseResponse) {
		// Does nothing if no send has set a listener yet.
		if (mOnSnsResponseListener != null) {
			mOnSnsResponseListener.response(getSNSCode(baseResponse.errCode), baseResponse.errMsg);
		}
	}

	/**
	 * Posts a status with a picture path straight to the upload endpoint over HTTP, using the
	 * token read from AccessTokenKeeper; neither callback reports anything to the share listener.
	 */
	private void sendWeiboTextWithImage(String msg, String picPath) {
		WeiboParameters params = new WeiboParameters("YOUR_WEIBO_APP_KEY");
		params.put(
				"access_token",
				AccessTokenKeeper.readAccessToken(mContext).getToken());
		params.put("status", msg);
		params.put("pic", picPath);
		AsyncWeiboRunner asyncRunner = new AsyncWeiboRunner(mContext);
		asyncRunner.requestAsync("https://upload.api.weibo.com/2/statuses/upload.json", params,
				"POST", new RequestListener() {

					@Override
					public void onWeiboException(WeiboException we) {

					}

					@Override
					public void onComplete(String response) {

					}
				});
	}

	/**
	 * Same as the picture-path variant, but sends a picture URL in the url parameter to the
	 * text-with-URL endpoint.
	 */
	private void sendWeiboTextWithPicUrl(String msg, String picUrl) {
		WeiboParameters params = new WeiboParameters("YOUR_WEIBO_APP_KEY");
		params.put(
				"access_token",
				AccessTokenKeeper.readAccessToken(mContext).getToken());
		params.put("status", msg);
		params.put("url", picUrl);
		AsyncWeiboRunner asyncRunner = new AsyncWeiboRunner(mContext);
		asyncRunner.requestAsync("https://api.weibo.com/2/statuses/upload_url_text.json",
				params, "POST", new RequestListener() {

					@Override
					public void onWeiboException(WeiboException we) {

					}

					@Override
					public void onComplete(String response) {

					}
				});
	}

	/**
	 * SSO服务，进行Web的综合发博。
	 * 客户端支持的API版本足够时发送多条消息，否则发送单条消息。
	 */
	private void sendSSOMessage(String title, String content, String pic_path,
			String pic_url, String webUrl, Bitmap thumb, OnSnsResponseListener lsn) {

		// Sends nothing when the client lacks share API support. Example: a client reporting level
		// 10351 or higher gets the multi-message request, and one reporting 10350 gets the
		// single-message request.
		if (mWeiboShareAPI.isWeiboAppSupportAPI()) {

			int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
			if (supportApi >= 10351) {

				sendSSOMultiMessage(title, content, pic_path, pic_url, webUrl,
						thumb, lsn);

			} else {
				sendSSOSingleMessage(title, content, pic_path, pic_url, webUrl,
						thumb, lsn);
			}
		}
	}

	/**
	 * 发布单条消息微博，后设置的消息对象会覆盖先前的。
	 */
	private void sendSSOSingleMessage(String title, String content,
			String pic_path, String pic_url, String webUrl, Bitmap thumb, OnSnsResponseListener lsn) {
		// 创建微博消息对象
		WeiboMessage weiboMessage = new WeiboMessage();

		// 设置分享的消息模型
		if (title != null) {
			// A single message carries one media object, so each later branch overwrites the one
			// before it. With title, pic_url and webUrl all non-null, only the web page object is
			// sent. The text object depends on title being non-null but is built from content.
			weiboMessage.mediaObject = getTextObj(content);
		}
		if (pic_url != null) {
			weiboMessage.mediaObject = getImageObj(pic_url);
		}
		if (webUrl != null) {
			weiboMessage.mediaObject = getWebpageObj(title, content, pic_path, pic_url, webUrl, thumb);
		}

		// 创建微博分享消息
		SendMessageToWeiboRequest sendMessageToWeiboRequest = new SendMessageToWeiboRequest();
		// 定义事务类型
		sendMessageToWeiboRequest.transaction = String.valueOf(System
				.currentTimeMillis());
		// 设置分享消息
		sendMessageToWeiboRequest.message = weiboMessage;
		// A fixed package name string is sent with the request rather than one read from the
		// context.
		sendMessageToWeiboRequest.packageName = "com.pingan.papd";

		// This path sends without any authorisation step.
		mWeiboShareAPI.sendRequest(mActivity, sendMessageToWeiboRequest);
	}

	/**
	 * 发布包含文本、图片和网页等多媒体内容的微博，必要时先进行授权。
	 */
	private void sendSSOMultiMessage(String title, String content,
			String pic_path, String pic_url, String webUrl, Bitmap thumb, OnSnsResponseListener lsn) {

		// 创建微博消息对象
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		// 设置分享的消息模型
		if (title != null) {
			// Unlike the single-message path, text, image and web page sit in separate fields and
			// can all be sent together. The image uses the local pic_path, not pic_url, and a null
			// content leaves the text object null.
			weiboMessage.textObject = getTextObj(content);
		}
		if (pic_path != null) {
			weiboMessage.imageObject = getImageObj(pic_path);
		}
		if (webUrl != null) {
			weiboMessage.mediaObject = getWebpageObj(title, content, pic_path, pic_url, webUrl, thumb);
		}

		// 定义消息请求
		SendMultiMessageToWeiboRequest sendMultiMessageToWeiboRequest = new SendMultiMessageToWeiboRequest();
		// 定义事务类型
		sendMultiMessageToWeiboRequest.transaction = String
				.valueOf(System.currentTimeMillis());
		// 设置分享消息
		sendMultiMessageToWeiboRequest.multiMessage = weiboMessage;
		sendMultiMessageToWeiboRequest.packageName = "com.pingan.papd";

		// Passes the app key, the redirect URL and the requested permission scopes so the SDK can
		// authorise first when needed.
		AuthInfo authInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mActivity
				.getApplicationContext());
		// Falls back to an empty token when none is stored.
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}

		mWeiboShareAPI.sendRequest(mActivity, sendMultiMessageToWeiboRequest, authInfo,
				token, new WeiboAuthListener() {

					@Override
					public void onWeiboException(WeiboException arg0) {
						Log.e(TAG, "wbdev-WeiboAuthListener-WeiboException" + arg0.toString());
					}

					@Override
					public void onComplete(Bundle bundle) {
						// After a successful authorisation the returned bundle is parsed and
						// saved, so later sends find the token; this listener only logs and stores
						// tokens, and the share result comes through response.
						Oauth2AccessToken newToken = Oauth2AccessToken
								.parseAccessToken(bundle);
						AccessTokenKeeper.writeAccessToken(mActivity
								.getApplicationContext(), newToken);
						Log.e(TAG, "wbdev-WeiboAuthListener-onComplete");
					}

					@Override
					public void onCancel() {
						Log.e(TAG, "wbdev-WeiboAuthListener-onCancel");
					}
				});
	}

	/**
	 * 创建文本消息对象。
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj(String text) {
		// Null text yields a null object, which leaves the message's text field empty.
		if (text == null) {
			return null;
		}
		TextObject textObject = new TextObject();
		textObject.text = text;
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj(String imageUrl) {
		// The string is stored as imagePath whatever its form: sendSSOMultiMessage passes a local
		// path and sendSSOSingleMessage passes a URL.
		if (imageUrl == null) {
			return null;
		}
		ImageObject imageObject = new ImageObject();
		imageObject.imagePath = imageUrl;
		return imageObject;
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject getWebpageObj(String title, String content,
			String pic_path, String pic_url, String webUrl, Bitmap thumb) {
		if (webUrl == null) {
			return null;
		}
		WebpageObject mediaObject = new WebpageObject();
		// A new GUID for each object, so every shared page has its own identifier.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = content;

		// 设置缩略图，未传入时使用应用图标
		Bitmap bitmap = (thumb == null ? BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.ic_launcher) : thumb);
		// A null thumb falls back to the launcher icon decoded from resources, so a thumbnail is
		// always set.
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = webUrl;
		// content serves as both the description and the default text.
		mediaObject.defaultText = content;
		return mediaObject;
	}

	public IWeiboShareAPI getIWeiboShareAPI() {
		return mWeiboShareAPI;
	}

	/**
	 * Builds a token from the bundle's access_token and expires_in values and saves it only if
	 * isSessionValid accepts it; the error and cancel callbacks do nothing.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			values.getString("uid");
			Oauth2AccessToken accessToken = new Oauth2AccessToken(token,
					expires_in);
			if (accessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(mContext, accessToken);
			}

		}

		@Override
		public void onWeiboException(WeiboException we) {

		}

		@Override
		public void onCancel() {

		}

	}

	/**
	 * Collects the name of every installed package and tests membership; a null list from the
	 * package manager yields false. Example: with only packages a and b installed, asking for c
	 * returns false.
	 */
	public boolean isAppInstalled(Context context, String packageName) {
		// 包管理器
		final PackageManager packageManager = context.getPackageManager();
		// 已安装应用包信息(0表示没有任何特殊的标记)
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}
}
