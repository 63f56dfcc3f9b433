// Stand-in for the Weibo SDK's request parameters (com.sina.weibo.sdk.net.WeiboParameters).
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;

public class WeiboParameters extends LinkedHashMap<String, String> {
	public WeiboParameters(String appKey) {
	}
}
