package com.telsavan.lyl.sns;

/**
 * Share outcome passed to OnSnsResponseListener.
 */
public enum SnsErrorCode {

	SUCCESS, // 成功
	CANCEL, // 用户取消
	FAILED; // 失败
}
