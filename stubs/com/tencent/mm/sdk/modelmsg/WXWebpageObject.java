// Stand-in for the WeChat SDK's web page message body (com.tencent.mm.sdk.modelmsg.WXWebpageObject).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
