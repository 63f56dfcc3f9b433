/*
 * Callback through which a share attempt reports its result code and message.
 */
package com.telsavan.lyl.sns.lsn;

import com.telsavan.lyl.sns.SnsErrorCode;

/**
 * <功能描述> 分享操作通用处理接口
 */
public interface OnSnsResponseListener {

	void response(SnsErrorCode snsErrorCode, String message);
}
