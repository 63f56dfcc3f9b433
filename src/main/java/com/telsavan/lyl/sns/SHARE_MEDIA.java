/*
 * Share targets; SNSController.sendText acts only on WEIXIN and WEIXIN_CIRCLE.
 */
package com.telsavan.lyl.sns;

public enum SHARE_MEDIA {

	SINA, WEIXIN, WEIXIN_CIRCLE, QQ, SMS, EMAIL
	
}
