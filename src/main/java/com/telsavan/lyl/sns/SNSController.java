package com.telsavan.lyl.sns;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.telsavan.lyl.sns.lsn.OnSnsResponseListener;

/**
 * sns沟通的总控制器
 */
public class SNSController {

	private Context mContext;
	private Activity mActivity;

	private static SNSController Instance;

	public SNSController(Activity mContext) {
		this.mContext = mContext;
		mActivity = mContext;
	}

	/** 初始化所有Controller */
	public void initAll() {
		/** 微信初始化 */
		WeiXinController.getInstance(mActivity).init();
	}

	/**
	 * One controller for the whole process, bound to the Activity that asked for it last.
	 */
	public static SNSController getInstance(Activity mContext) {
		if (Instance == null) {
			Instance = new SNSController(mContext);
		}
		Instance.mContext = mContext;
		Instance.mActivity = mContext;
		return Instance;
	}

	/**
	 * 发送文字（目前只支持微信和朋友圈）
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            文字
	 * @param imageUrl
	 *            图片链接
	 * @param imageUrlLoacl
	 *            本地图片路径
	 * @param webPage
	 *            链接
	 * @param bitmap
	 *            缩略图
	 * @param cp
	 *            平台
	 * @param snsResponseListener
	 *            处理操作
	 */
	public void sendText(String title, String content,String imageUrl,String imageUrlLoacl,String webPage,Bitmap bitmap, SHARE_MEDIA cp, OnSnsResponseListener snsResponseListener) {
		// The two WeChat branches differ only in the last flag, which is true for the friends
		// circle.
		if (cp == SHARE_MEDIA.WEIXIN) {
			// The local path is passed before the remote URL, the reverse of this method's
			// parameter order.
			WeiXinController.getInstance(mActivity).sendTextMessage(title,content,imageUrlLoacl,imageUrl,webPage,bitmap,false, snsResponseListener);
		} else if (cp == SHARE_MEDIA.WEIXIN_CIRCLE) {
			WeiXinController.getInstance(mActivity).sendTextMessage(title,content,imageUrlLoacl,imageUrl,webPage,bitmap,true, snsResponseListener);
		} else if (cp == SHARE_MEDIA.QQ) {
		} else if (cp == SHARE_MEDIA.SINA) {
		} else if (cp == SHARE_MEDIA.SMS) {
		}
	}

	
}
