// Stand-in for the Weibo SDK's web request runner (com.sina.weibo.sdk.net.AsyncWeiboRunner). The
// Weibo service is not here: every request answers onWeiboException.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {
	public AsyncWeiboRunner(Context context) {
	}

	public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
		listener.onWeiboException(new WeiboException("Weibo service unavailable: " + url));
	}
}
