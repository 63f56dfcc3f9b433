package com.telsavan.lyl.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.StandInWeiboShareAPI;
import com.telsavan.lyl.sns.activity.WBSnsShareResultActivity;
import com.telsavan.lyl.sns.sinawb.WeiBoController;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sharing to WeChat, QQ and Weibo, and their answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SnsShareTest {

	@Test
	public void appRegisterRegistersTheAppWhenWeChatAsks() {
		StandInWXAPI.registered.clear();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Conts.WEIXIN_APP_ID, StandInWXAPI.registered.get(0));
	}

	@Test
	public void weiboShareIsSentAndItsAnswerClosesWBSnsShareResultActivity() {
		Application app = RuntimeEnvironment.getApplication();
		Activity host = Robolectric.buildActivity(Activity.class).create().get();
		WeiBoController controller = WeiBoController.getInstance(host);
		controller.init(host.getIntent(), host);
		controller.sendTextMessage("标题", "内容", null, null, "http://www.example/r/1", null, null);

		SendMultiMessageToWeiboRequest sent = (SendMultiMessageToWeiboRequest) StandInWeiboShareAPI.sent.get(StandInWeiboShareAPI.sent.size() - 1);
		assertEquals("内容", sent.multiMessage.textObject.text);
		assertEquals("http://www.example/r/1", ((WebpageObject) sent.multiMessage.mediaObject).actionUrl);
		Intent answer = shadowOf(host).getNextStartedActivity();
		assertEquals(WBSnsShareResultActivity.class.getName(),
				app.getPackageManager().resolveActivity(answer, 0).activityInfo.name);
		WBSnsShareResultActivity result = Robolectric.buildActivity(WBSnsShareResultActivity.class, answer).create().get();
		assertTrue(result.isFinishing());
	}
}
