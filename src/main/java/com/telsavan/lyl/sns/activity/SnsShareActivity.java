/*
 * Share dialog that reads the share fields from the intent that launched it, binds the shared
 * SNSController to itself, creates a Tencent instance, and then wires the WeChat, QQ and cancel
 * buttons. WeChat goes through SNSController.sendText and QQ through Tencent.shareToQQ, and both
 * close the dialog right away. Results that come back through OnSnsResponseListener go to
 * responseShare, which posts a toast to myHandler and decides whether to finish. A receiver for
 * IntentKey.ACTION_SHARE_RESULT is registered in onCreate and removed in onDestroy.
 */
package com.telsavan.lyl.sns.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsavan.lyl.R;
import com.telsavan.lyl.sns.Conts;
import com.telsavan.lyl.sns.SHARE_MEDIA;
import com.telsavan.lyl.sns.SNSController;
import com.telsavan.lyl.sns.SnsErrorCode;
import com.telsavan.lyl.sns.WeiXinController;
import com.telsavan.lyl.sns.lsn.OnSnsResponseListener;
import com.telsavan.lyl.sns.sinawb.WeiBoController;
import com.telsavan.lyl.utils.IntentKey;
import com.telsavan.lyl.utils.ToastUtils;
import com.tencent.tauth.Tencent;

/**
 * 分享dialog页面
 */
public class SnsShareActivity extends Activity {

	/**
	 * The only msg.what value that myHandler acts on; the handler ignores any other value.
	 */
	private static final int MESSAGE_TOAST = 1;

	private LinearLayout share_dlg_item_wechat;
	private LinearLayout share_dlg_item_qq;
	private LinearLayout share_dlg_item_sina;
	private Button share_dlg_btn_cancel;
	private TextView mTitleView;
	private String dlgTilte = null;
	private String dlgMessage = null;
	private String shareTitle = null;
	private String shareContent = null;
	private String shareImageUrl = null;
	private String shareImageLocal = null;
	private String shareWebPage = null;
	private String shareAction = null;
	private Bitmap thumb = null;
	private String shareAppendAction = null;

	private Tencent mTencent;
	private SNSController mSnsController;
	private WeiBoController mWeiBoController;

	/**
	 * The no-argument Handler binds to the thread that builds the activity, so listener callbacks
	 * that post here get their toasts shown on that thread.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_TOAST:
				ToastUtils.showToast(SnsShareActivity.this, msg.obj.toString(), false);
				break;
			}
		}
	};
	
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_share_dialog);
		

		// The extras are read only once, here, and onNewIntent does not read them again, so a
		// reused instance keeps the first share's data. Any extra that is absent leaves its field
		// null.
		dlgTilte = getIntent().getStringExtra("dlg_title");
		dlgMessage = getIntent().getStringExtra("dlg_message");
		shareTitle = getIntent().getStringExtra("shate_title");
		shareContent = getIntent().getStringExtra("share_content");
		shareImageUrl = getIntent().getStringExtra("share_image_url");
		shareImageLocal = getIntent().getStringExtra("share_image_local");
		shareWebPage = getIntent().getStringExtra("share_web_page");
		shareAction = getIntent().getStringExtra("share_action");
		// The thumbnail is null when the extra is absent, and it goes unchanged to the WeChat
		// send.
		thumb = (Bitmap) getIntent().getParcelableExtra("share_web_page_thumb");

		// The controller singleton is bound to this activity, and initAll runs again on every
		// create.
		mSnsController = SNSController.getInstance(this);
		mSnsController.initAll();

		mTencent = Tencent.createInstance(Conts.QQ_APP_ID, getApplicationContext());

		// initViews must run before initDatas, because initDatas sets listeners on the layouts
		// that initViews looks up; in the other order those fields are still null and the calls
		// throw.
		initViews();
		initDatas();
		// This registration and the unregisterReceiver in onDestroy must stay paired.
		registReceiver();
	}
	
	private void registReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(IntentKey.ACTION_SHARE_RESULT);
		SnsShareActivity.this.registerReceiver(myBroadcastReceiver, filter);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	protected void onDestroy() {
		if(myBroadcastReceiver != null){
			unregisterReceiver(myBroadcastReceiver);
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initViews() {

		share_dlg_item_wechat = (LinearLayout) findViewById(R.id.share_dlg_item_wechat);
		share_dlg_item_qq = (LinearLayout) findViewById(R.id.share_dlg_item_qq);
		share_dlg_btn_cancel = (Button) findViewById(R.id.share_dlg_btn_cancel);
		// Cancel closes the dialog without sending anything.
		share_dlg_btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleView = (TextView) findViewById(R.id.title);
	}

	private void initDatas() {
		share_dlg_item_wechat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If WeChat is not supported, the user gets a toast and no request is sent, but
				// the dialog still closes below.
				if (!WeiXinController.getInstance(SnsShareActivity.this)
						.isSupported()) {
					ToastUtils.showToast(SnsShareActivity.this,
							R.string.weixin_not_installed,false);
				} else {
					// SNSController.sendText swaps the image arguments before it forwards them,
					// passing the local path before the URL to WeiXinController. WEIXIN sets the
					// timeline flag to false.
					mSnsController.sendText(shareTitle, shareContent,
							shareImageUrl, shareImageLocal, shareWebPage,thumb,
							SHARE_MEDIA.WEIXIN,
							new OnSnsResponseListener() {
								@Override
								public void response(
										SnsErrorCode responseCode,String errorMessage) {
									responseShare(responseCode,errorMessage);
								}
							});
				}
				// finish runs in both branches right after the request, so the dialog does not
				// wait for the listener. overridePendingTransition has to follow finish to set the
				// closing animation.
				finish();
				overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);

			}
		});
		
		share_dlg_item_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the WeChat path, there is no check here that the QQ client is available.
				shareByQQ();
				finish();
				overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
			}
		});
		
	}
	
	/**
	 * Sends the title, the content as summary, and the web page as target URL. The listener is
	 * null, so no QQ result ever reaches responseShare.
	 */
	private void shareByQQ() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		
		params.putString("title", shareTitle);
		params.putString("summary", shareContent);
		params.putString("targetUrl", shareWebPage);
		mTencent.shareToQQ(this, params, null);
	}

	/**
	 * SUCCESS shows the success toast and finishes. FAILED shows the errorMessage text and leaves
	 * the dialog open. Any other code, such as CANCEL, shows the cancel toast and finishes. Each
	 * toast goes through myHandler as a MESSAGE_TOAST message.
	 */
	private void responseShare(SnsErrorCode responseCode, String errorMessage) {
		if (SnsErrorCode.SUCCESS == responseCode) {
			Message.obtain(myHandler, MESSAGE_TOAST,SnsShareActivity.this.getString(R.string.toast_share_success)).sendToTarget();
			finish();
		} else if (SnsErrorCode.FAILED == responseCode) {
			Message.obtain(myHandler, MESSAGE_TOAST, errorMessage).sendToTarget();
		} else {
			Message.obtain(myHandler, MESSAGE_TOAST, SnsShareActivity.this.getString(R.string.toast_share_cancel)).sendToTarget();
			finish();
		}
	}

	
	private void sendShareResultBroadcast(int errorCode ,String errorMsg){
	}
	
	/**
	 * Sends the same share fields to Weibo and sends the outcome to responseShare, as the WeChat
	 * path does.
	 */
	private void gotoweibo() {
		mWeiBoController.sendTextMessage(shareTitle, shareContent, shareImageLocal, shareImageUrl, shareWebPage, thumb,
				new OnSnsResponseListener() {
					@Override
					public void response(SnsErrorCode responseCode, String errorMessage) {
						responseShare(responseCode, errorMessage);
					}
				});
	}
}
