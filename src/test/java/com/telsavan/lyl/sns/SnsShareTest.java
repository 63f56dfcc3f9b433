package com.telsavan.lyl.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.StandInWeiboShareAPI;
import com.telsavan.lyl.R;
import com.telsavan.lyl.sns.activity.SnsShareActivity;
import com.telsavan.lyl.sns.lsn.OnSnsResponseListener;
import com.telsavan.lyl.sns.activity.SnsShareResultActivity;
import com.telsavan.lyl.sns.activity.WBSnsShareResultActivity;
import com.telsavan.lyl.sns.sinawb.WeiBoController;
import com.telsavan.lyl.utils.IntentKey;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sharing to WeChat, QQ and Weibo, and their answers. */
@RunWith(RobolectricTestRunner.class)
public class SnsShareTest {

	@Test
	public void appRegisterRegistersTheAppWhenWeChatAsks() {
		StandInWXAPI.registered.clear();
		// WeChat's refresh broadcast is expected to reach the app's receiver, which registers the
		// app id; idling delivers it.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		shadowOf(Looper.getMainLooper()).idle();
		// Index 0 holds this app id only because the list was cleared above.
		assertEquals(Conts.WEIXIN_APP_ID, StandInWXAPI.registered.get(0));
	}

	@Test
	public void weiboShareIsSentAndItsAnswerClosesWBSnsShareResultActivity() {
		Application app = RuntimeEnvironment.getApplication();
		Activity host = Robolectric.buildActivity(Activity.class).create().get();
		WeiBoController controller = WeiBoController.getInstance(host);
		controller.init(host.getIntent(), host);
		final SnsErrorCode[] outcome = new SnsErrorCode[1];
		// The title is not checked. The content becomes the request's text object, and the link
		// becomes the WebpageObject's actionUrl.
		controller.sendTextMessage("标题", "内容", "/sdcard/lyl/1.png", null, "http://www.example/r/1", null, new OnSnsResponseListener() {
			@Override
			public void response(SnsErrorCode responseCode, String errorMessage) {
				outcome[0] = responseCode;
			}
		});

		SendMultiMessageToWeiboRequest sent = (SendMultiMessageToWeiboRequest) StandInWeiboShareAPI.sent.get(StandInWeiboShareAPI.sent.size() - 1);
		assertEquals("内容", sent.multiMessage.textObject.text);
		assertEquals("/sdcard/lyl/1.png", sent.multiMessage.imageObject.imagePath);
		assertEquals("http://www.example/r/1", ((WebpageObject) sent.multiMessage.mediaObject).actionUrl);
		// The answer comes back as an activity started from the host. Resolving that intent shows
		// where it lands.
		Intent answer = shadowOf(host).getNextStartedActivity();
		assertEquals(WBSnsShareResultActivity.class.getName(),
				app.getPackageManager().resolveActivity(answer, 0).activityInfo.name);
		WBSnsShareResultActivity result = Robolectric.buildActivity(WBSnsShareResultActivity.class, answer).create().get();
		// Creating the result activity with the answer handles it, finishes the activity and
		// reports SUCCESS to the listener.
		assertTrue(result.isFinishing());
		assertEquals(SnsErrorCode.SUCCESS, outcome[0]);
	}

	@Test
	public void weiboAnswerDeliveredToARunningWBSnsShareResultActivityIsHandled() {
		Activity host = Robolectric.buildActivity(Activity.class).create().get();
		WeiBoController controller = WeiBoController.getInstance(host);
		controller.init(host.getIntent(), host);
		// The listener is null because this test checks only that the running activity handles the
		// answer.
		controller.sendTextMessage("标题", "内容", null, null, "http://www.example/r/1", null, null);
		Intent answer = shadowOf(host).getNextStartedActivity();

		// Created without the answer, the activity stays open until the answer arrives through
		// newIntent.
		ActivityController<WBSnsShareResultActivity> running = Robolectric.buildActivity(WBSnsShareResultActivity.class).create();
		assertFalse(running.get().isFinishing());
		running.newIntent(answer);
		assertTrue(running.get().isFinishing());
	}

	@Test
	public void recordSharedToWeChatChatAndWeChatsAnswerShownBySnsShareResultActivity() {
		Application app = RuntimeEnvironment.getApplication();
		// setup runs the full lifecycle, so the share dialog's views exist.
		SnsShareActivity share = Robolectric.buildActivity(SnsShareActivity.class, shareIntent(app)).setup().get();
		share.findViewById(R.id.share_dlg_item_wechat).performClick();
		// Idling lets posted work, such as the toast, run before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		SendMessageToWX.Req req = (SendMessageToWX.Req) StandInWXAPI.sent.get(StandInWXAPI.sent.size() - 1);
		// WXSceneSession is a chat, not the moments timeline.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("卧室", req.message.title);
		assertEquals("窗户", req.message.description);
		assertEquals("http://www.example/r/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals(app.getString(R.string.toast_share_success), ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
		// The answer is started from the application, since the share activity has already
		// finished.
		Intent answer = shadowOf(app).getNextStartedActivity();
		// The check uses targetActivity, so the answer intent resolves to an alias whose target is
		// SnsShareResultActivity.
		assertEquals(SnsShareResultActivity.class.getName(),
				app.getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity);
		assertTrue(Robolectric.buildActivity(SnsShareResultActivity.class, answer).create().get().isFinishing());
		// The result activity shows its own toast, which replaces the success toast checked above.
		assertEquals("已发送", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordSharedToQQ() {
		Application app = RuntimeEnvironment.getApplication();
		SnsShareActivity share = Robolectric.buildActivity(SnsShareActivity.class, shareIntent(app)).setup().get();
		share.findViewById(R.id.share_dlg_item_qq).performClick();

		Bundle params = Tencent.shared.get(Tencent.shared.size() - 1);
		assertEquals("卧室", params.getString("title"));
		assertEquals("窗户", params.getString("summary"));
		assertEquals("http://www.example/r/1", params.getString("targetUrl"));
		assertTrue(share.isFinishing());
	}

	/**
	 * These are the title, content and web-page extras that both the WeChat and QQ tests expect to
	 * see again in the sent request.
	 */
	private static Intent shareIntent(Application app) {
		return new Intent(app, SnsShareActivity.class).putExtra(IntentKey.EXTRA_SHARE_TITLE, "卧室")
				.putExtra(IntentKey.EXTRA_SHARE_CONTENT, "窗户").putExtra(IntentKey.EXTRA_SHARE_WEB_PAGE, "http://www.example/r/1");
	}
}
