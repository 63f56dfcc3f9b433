// Stand-in for the WeChat SDK's answer (com.tencent.mm.sdk.modelbase.BaseResp): the code and text WeChat hands back.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public static final int ERR_OK = 0;
	public static final int ERR_USER_CANCEL = -2;

	public int errCode;
	public String errStr;
	public String transaction;
}
