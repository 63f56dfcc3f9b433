// Stand-in for the Weibo SDK's callback (com.sina.weibo.sdk.api.share.IWeiboHandler.Response).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResponse);
	}
}
