// Stand-in for the Weibo SDK's factory (com.sina.weibo.sdk.api.share.WeiboShareSDK); gives the Weibo stand-in.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new StandInWeiboShareAPI(context);
	}
}
