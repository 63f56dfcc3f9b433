// Stand-in for the Weibo SDK's image body (com.sina.weibo.sdk.api.ImageObject).
package com.sina.weibo.sdk.api;

public class ImageObject extends BaseMediaObject {
	public String imagePath;
}
