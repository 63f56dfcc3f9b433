/*
 * Recomputes the WeChat pay sign independently and compares it with the sign gotoWXPay put on the
 * PayReq recorded by StandInWXAPI. The fields are joined as key=value in alphabetical key order,
 * the API key is appended, and the string is hashed with MD5 and written as upper-case hex.
 */
package com.telsavan.lyl.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.telsavan.lyl.entity.WeixinPayInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pay request gotoWXPay hands to WeChat: its fields and its sign. */
@RunWith(RobolectricTestRunner.class)
public class WXPaySignTest {

	@Test
	public void payRequestIsSignedOverItsFieldsInOrderWithTheKey() throws Exception {
		WeixinPayInfo info = WeixinPayInfo.deserialize("{\"partnerid\":\"1900000109\",\"prepay_id\":\"wx201410272009395522657a690389285100\","
				+ "\"nonce_str\":\"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\",\"package\":\"Sign=WXPay\"}");
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		CommonNavigationUtils.gotoWXPay(activity, info);

		PayReq req = (PayReq) StandInWXAPI.sent.get(StandInWXAPI.sent.size() - 1);
		assertEquals("1900000109", req.partnerId);
		assertEquals("wx201410272009395522657a690389285100", req.prepayId);
		// timeStamp is taken from the request, because gotoWXPay sets it only when it runs.
		String signed = "appid=YOUR_WECHAT_APP_ID&noncestr=5K8264ILTKCH16CQ2502SI8ZNMTM67VS&package=Sign=WXPay"
				+ "&partnerid=1900000109&prepayid=wx201410272009395522657a690389285100&timestamp=" + req.timeStamp
				+ "&key=YOUR_WECHAT_API_KEY";
		byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
		// Upper-case HexFormat gives two characters per byte, so 32 for an MD5 digest.
		assertEquals(HexFormat.of().withUpperCase().formatHex(md5), req.sign);
	}
}
