/*
 * Exercises the records list, the select screens and the upload screen under Robolectric, against
 * local SQLite records and ServerStub. Local records are written straight through RecordProxy by
 * `saveLocal`, and server records are added with `ServerStub.api`. The screens are then driven
 * with synthetic pull gestures, long presses and taps. Server work finishes off the main thread,
 * so the tests poll with `until`, which idles the main looper and sleeps between tries, until a
 * condition holds. Several checks read the list adapter with an offset of one: position 0 holds an
 * extra entry, so the first record sits at position 1.
 */
package com.telsavan.lyl.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.briretor.ui.views.pulltorefresh.PullToRefreshListView;
import com.telsavan.lyl.R;
import com.telsavan.lyl.ServerStub;
import com.telsavan.lyl.activity.LoginActivity;
import com.telsavan.lyl.db.DBManager;
import com.telsavan.lyl.db.RecordEntity;
import com.telsavan.lyl.db.proxy.RecordProxy;
import com.telsavan.lyl.sns.activity.SnsShareActivity;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.params.HttpParams;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The records list: local list, server tab, select (share, delete), save to the server. */
@RunWith(RobolectricTestRunner.class)
public class RecordListTest {

	/**
	 * `++phones` gives each login a fresh phone number; the first call registers "13709000001".
	 */
	private static int phones;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// ServerStub is started before the database is reset; both must be in place before any
		// activity is built.
		ServerStub.start();
		DBManager.mDbUtils = null;
		RecordProxy.deleteAll(app);
	}

	@Test
	public void localListPagesEditsSharesDeletesAndLeavesOnTheSecondBack() throws Exception {
		RecordListActivity list = Robolectric.setupActivity(RecordListActivity.class);
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty_view).getVisibility());
		saveLocal(25);
		PullToRefreshListView plv = (PullToRefreshListView) list.findViewById(R.id.plv_record);
		pull(plv, true);
		ListView lv = plv.getRefreshableView();
		// Twenty-five records load one page of 20 on the first pull down; selecting the last row
		// and pulling up loads the remaining 5.
		assertEquals(20, lv.getAdapter().getCount() - 1);
		lv.setSelection(lv.getCount() - 1);
		idle();
		pull(plv, false);
		assertEquals(25, lv.getAdapter().getCount() - 1);

		shadowOf(lv).performItemClick(1);
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(RecordEditActivity.class.getName(), edit.getComponent().getClassName());
		// Records come newest first, so position 1 is record 25.
		assertEquals(25L, edit.getLongExtra("record_id", 0));

		longPress(lv, 1).getContentView().findViewById(R.id.btn_msg_delete).performClick();
		// Deleting from the long-press popup removes record 25 from the database and from the
		// list, so record 24 moves up to position 1.
		assertEquals(24, RecordProxy.queryRecordListAll(app).size());
		assertEquals(24L, ((RecordEntity) lv.getAdapter().getItem(1)).id);

		login();
		longPress(lv, 1).getContentView().findViewById(R.id.btn_msg_top).performClick();
		dialog().findViewById(R.id.negativeButton).performClick();
		// Sharing needs a login; the local record is first given a server id, which the share
		// page's `id=` must carry as a positive number.
		Intent share = until(() -> shadowOf(list).getNextStartedActivity());
		assertEquals(SnsShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("记录24", share.getStringExtra("shate_title"));
		assertTrue(share.getStringExtra("share_web_page").matches(".*detail\\.html\\?id=[1-9]\\d*"));

		list.onBackPressed();
		// The first back press only warns; the second one finishes the list.
		assertFalse(list.isFinishing());
		list.onBackPressed();
		assertTrue(list.isFinishing());
	}

	@Test
	public void serverTabAsksToLogInThenListsTheUsersRecordsAndDeletesOne() throws Exception {
		RecordListActivity list = Robolectric.setupActivity(RecordListActivity.class);
		list.findViewById(R.id.rb_tab_type_server).performClick();
		View loginButton = list.findViewById(R.id.btn_login);
		// When logged out, the server tab shows a login button that opens LoginActivity.
		assertEquals(View.VISIBLE, loginButton.getVisibility());
		loginButton.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		String token = login();
		PullToRefreshListView plv = (PullToRefreshListView) list.findViewById(R.id.plv_record);
		pull(plv, true);
		TextView none = list.findViewById(R.id.tv_record_list_null);
		// `until` accepts only non-null values, so a false condition is mapped to null to keep it
		// polling.
		until(() -> none.getText().toString().equals(app.getString(R.string.record_list_server_empty_msg)) ? true : null);
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty_view).getVisibility());
		serverRecord(token, "服务器1");
		serverRecord(token, "服务器2");
		pull(plv, true);
		ListView lv = plv.getRefreshableView();
		// Two server records plus the extra entry give an adapter count of 3, with the newer
		// record first.
		until(() -> lv.getAdapter().getCount() == 3 ? true : null);
		assertEquals("服务器2", ((RecordEntity) lv.getAdapter().getItem(1)).title);
		longPress(lv, 1).getContentView().findViewById(R.id.btn_msg_delete).performClick();
		until(() -> lv.getAdapter().getCount() == 2 ? true : null);
		assertEquals("服务器1", ((RecordEntity) lv.getAdapter().getItem(1)).title);
		assertTrue(ServerStub.lastCall(30002).endsWith("(https)"));
		assertTrue(ServerStub.lastCall(30007).endsWith("(https)"));
	}

	@Test
	public void serverTabShowsNoLocalRecordsWhenTheServerListFails() throws Exception {
		login();
		saveLocal(2);
		RecordListActivity list = Robolectric.setupActivity(RecordListActivity.class);
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.plv_record)).getRefreshableView();
		assertEquals(2, lv.getAdapter().getCount() - 1);
		// no network: the list request (https) cannot connect
		AjaxCallback.setSSF(new PlainSocketFactory() {
			@Override
			public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local, HttpParams params) throws IOException {
				throw new ConnectException("no network");
			}
		});
		try {
			list.findViewById(R.id.rb_tab_type_server).performClick();
			// This returns once the latest dialog, shown while the request runs, is no longer
			// showing; the socket factory is restored in `finally` so later tests can connect.
			until(() -> ShadowDialog.getLatestDialog().isShowing() ? null : true);
		} finally {
			AjaxCallback.setSSF(null);
		}
		// Neither server records nor the two local ones remain in the list after the failure.
		assertEquals(0, lv.getAdapter().getCount() - 1);
	}

	@Test
	public void selectSharesLocalOnesAfterUploadAndServerOnesAtOnce() throws Exception {
		String token = login();
		saveLocal(2);
		// Rows 1 and 2 are local records 2 and 1; the last flag of `getIntent` chooses local
		// records here and server records where it is false.
		RecordListSelectActivity select = select(RecordListSelectActivity.getIntent(app, false, true, true), 1, 2);
		select.findViewById(R.id.title_bar_btn_right).performClick();
		Dialog title = until(() -> dialog().findViewById(R.id.et_share_title) != null ? dialog() : null);
		title.findViewById(R.id.negativeButton).performClick();
		// An empty share title is refused with a toast, and the dialog stays open for a second
		// try.
		assertEquals(app.getString(R.string.toast_share_title_is_null), ShadowToast.getTextOfLatestToast());
		assertTrue(title.isShowing());
		((EditText) title.findViewById(R.id.et_share_title)).setText("两条记录");
		title.findViewById(R.id.negativeButton).performClick();
		Intent several = shadowOf(select).getNextStartedActivity();
		assertEquals("两条记录", several.getStringExtra("shate_title"));
		assertTrue(several.getStringExtra("share_web_page").matches(".*list\\.html\\?ids=[1-9]\\d*,[1-9]\\d*"));
		// After upload, the share link lists both server ids, and no local records remain.
		assertEquals(0, RecordProxy.queryRecordListAll(app).size());
		int sent = StandInWXAPI.sent.size();
		Robolectric.buildActivity(SnsShareActivity.class, several).setup().get()
				.findViewById(R.id.share_dlg_item_wechat).performClick();
		assertEquals(sent + 1, StandInWXAPI.sent.size());

		serverRecord(token, "服务器3");
		select = select(RecordListSelectActivity.getIntent(app, false, true, false), 1);
		select.findViewById(R.id.title_bar_btn_right).performClick();
		// A single server record is shared at once under its own title, with no title dialog.
		Intent one = shadowOf(select).getNextStartedActivity();
		assertEquals("服务器3", one.getStringExtra("shate_title"));
		Robolectric.buildActivity(SnsShareActivity.class, one).setup().get()
				.findViewById(R.id.share_dlg_item_qq).performClick();
		// The QQ share must carry the same link the share intent holds.
		assertEquals(one.getStringExtra("share_web_page"), Tencent.shared.get(Tencent.shared.size() - 1).getString("targetUrl"));
	}

	@Test
	public void selectDeletesSeveralLocalAndServerRecords() throws Exception {
		saveLocal(3);
		RecordListSelectActivity select = select(RecordListSelectActivity.getIntent(app, true, false, true), 1, 2);
		select.findViewById(R.id.title_bar_btn_right).performClick();
		dialog().findViewById(R.id.negativeButton).performClick();
		// Rows 1 and 2 are records 3 and 2, so after the delete only record 1 is left.
		assertEquals(1L, RecordProxy.queryRecordListAll(app).get(0).id);
		assertEquals(1, RecordProxy.queryRecordListAll(app).size());

		String token = login();
		for (int i = 1; i <= 3; i++) {
			serverRecord(token, "服务器" + i);
		}
		final RecordListSelectActivity server = select(RecordListSelectActivity.getIntent(app, true, false, false), 1, 2);
		server.findViewById(R.id.title_bar_btn_right).performClick();
		dialog().findViewById(R.id.negativeButton).performClick();
		ListView lv = ((PullToRefreshListView) server.findViewById(R.id.plv_record_select)).getRefreshableView();
		until(() -> lv.getAdapter().getCount() == 2 ? true : null);
		// Deleting the two newest server records leaves the oldest one.
		assertEquals("服务器1", ((RecordEntity) lv.getAdapter().getItem(1)).title);
		assertTrue(ServerStub.lastCall(30007).endsWith("(https)"));
	}

	@Test
	public void homeMenuSavesLocalRecordsNotOnTheServerAndKeepsTheirServerIds() throws Exception {
		login();
		saveLocal(3);
		// The newest record is given server id 77 so that the upload screen lists only the other
		// two.
		RecordEntity saved = RecordProxy.queryRecordListAll(app).get(0);
		saved.serverId = 77;
		RecordProxy.updateRecord(app, saved);
		RecordListActivity list = Robolectric.setupActivity(RecordListActivity.class);
		list.findViewById(R.id.iv_title_bar_menu).performClick();
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_menu);
		// Item 4 of the title bar's popup menu opens the upload screen.
		shadowOf(menu).performItemClick(4);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(RecordListUploadActivity.class.getName(), intent.getComponent().getClassName());

		RecordListSelectActivity upload = select(intent, 1, 2);
		ListView lv = ((PullToRefreshListView) upload.findViewById(R.id.plv_record_select)).getRefreshableView();
		assertEquals(2, lv.getAdapter().getCount() - 1);
		upload.findViewById(R.id.title_bar_btn_right).performClick();
		// Waits until the query for records not on the server, from the top with no id bound,
		// returns nothing.
		until(() -> RecordProxy.queryRecordLimitByIdAndUserIdNotServer(app, 0, 20, 0).isEmpty() ? true : null);
		List<RecordEntity> all = RecordProxy.queryRecordListAll(app);
		assertEquals(3, all.size());
		assertEquals(77L, all.get(0).serverId);
		// Record 77 keeps its id, and the two uploaded records each receive a distinct positive
		// server id.
		assertTrue(all.get(1).serverId > 0 && all.get(2).serverId > 0 && all.get(1).serverId != all.get(2).serverId);
	}

	@Test
	public void selectScreensRefuseNoSelectionAndAskLoggedOutUsersToLogIn() throws Exception {
		saveLocal(2);
		for (Intent intent : new Intent[] {RecordListSelectActivity.getIntent(app, true, false, true),
				RecordListSelectActivity.getIntent(app, false, true, true), new Intent(app, RecordListUploadActivity.class)}) {
			// The toasts are reset on each pass, so the assert reads this screen's toast and not
			// one left by an earlier screen.
			ShadowToast.reset();
			select(intent).findViewById(R.id.title_bar_btn_right).performClick();
			assertEquals(app.getString(R.string.toast_record_select_null), ShadowToast.getTextOfLatestToast());
		}
		RecordListSelectActivity share = select(RecordListSelectActivity.getIntent(app, false, true, true), 1);
		share.findViewById(R.id.title_bar_btn_right).performClick();
		dialog().findViewById(R.id.negativeButton).performClick();
		// A logged-out user who confirms a share is sent to LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pullDownOnAnEmptyLocalSelectListEnds() throws Exception {
		RecordListSelectActivity select = Robolectric.buildActivity(RecordListSelectActivity.class,
				RecordListSelectActivity.getIntent(app, false, true, true)).setup().get();
		PullToRefreshListView plv = (PullToRefreshListView) select.findViewById(R.id.plv_record_select);
		ShadowToast.reset();
		pull(plv, true);
		// The empty local list still answers the pull with some toast, and the refresh must not be
		// left spinning.
		until(() -> ShadowToast.getTextOfLatestToast());
		assertFalse(plv.isRefreshing());
	}

	/** Starts the select screen and taps the rows given. */
	private static RecordListSelectActivity select(Intent intent, int... rows) throws Exception {
		// The class named in the intent is built, so the same helper also starts
		// RecordListUploadActivity.
		RecordListSelectActivity select = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(RecordListSelectActivity.class), intent).setup().get();
		ListView lv = ((PullToRefreshListView) select.findViewById(R.id.plv_record_select)).getRefreshableView();
		// It waits until the list has laid out more child views than the last row index to tap, or
		// any child at all when there is nothing to tap. `rows` is expected in ascending order.
		until(() -> lv.getChildCount() > (rows.length == 0 ? 0 : rows[rows.length - 1]) ? true : null);
		for (int row : rows) {
			shadowOf(lv).performItemClick(row);
		}
		return select;
	}

	/** A record saved on the server for the token's user (_mt=30001). */
	private static void serverRecord(String token, String title) throws Exception {
		// The title is URL-encoded because it is sent as part of the query, and `properties` is an
		// encoded empty JSON array.
		ServerStub.api(token, "_mt=30001&imgPath=img_1.png&properties=%5B%5D&title=" + URLEncoder.encode(title, "utf-8"));
	}

	private void saveLocal(int count) throws Exception {
		// Every record shares one 60×40 PNG picture written to the cache directory.
		File picture = new File(app.getCacheDir(), "sketch.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		for (int i = 1; i <= count; i++) {
			RecordEntity record = new RecordEntity();
			// The ids are set explicitly to 1..count, so record i is titled "记录"+i, which the
			// tests use to tell records apart.
			record.id = i;
			record.title = "记录" + i;
			record.detail = "详情" + i;
			record.propertyArr = "[]";
			record.imgPathLocal = picture.getPath();
			record.gmtCreate = System.currentTimeMillis();
			RecordProxy.saveOrUpdateRecord(app, record);
		}
	}

	/** Registers a new user and keeps the token as the app does at login. */
	private String login() throws Exception {
		String phone = "1370900" + String.format("%04d", ++phones);
		return ServerStub.login(app, phone);
	}

	private static void pull(PullToRefreshListView plv, boolean down) throws Exception {
		long t = SystemClock.uptimeMillis();
		// A pull down starts at y 50 and moves 80 per step through 130, 210, 290, 370 to 450. A
		// pull up starts at 400 and moves 80 per step down to 0. The final event ends 400 away
		// from the start.
		float from = down ? 50 : 400;
		plv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 5; i++) {
			plv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, from + (down ? 80 : -80) * i, 0));
		}
		plv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, from + (down ? 400 : -400), 0));
		idle();
	}

	private PopupWindow longPress(ListView lv, int position) throws Exception {
		// Scrolling to the top first makes the child index equal to the position less the first
		// visible one; the long press opens a popup window, which is returned.
		lv.setSelection(0);
		idle();
		lv.showContextMenuForChild(lv.getChildAt(position - lv.getFirstVisiblePosition()));
		idle();
		return shadowOf(app).getLatestPopupWindow();
	}

	private static Dialog dialog() throws Exception {
		return until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				? ShadowDialog.getLatestDialog() : null);
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}

	private static <T> T until(Callable<T> result) throws Exception {
		// It tries at most 500 times, running queued main-thread work and then sleeping 20 ms
		// between tries, so it gives up after at least ten seconds.
		for (int i = 0; i < 500; i++) {
			T value = result.call();
			if (value != null) {
				return value;
			}
			idle();
		}
		throw new AssertionError("no result");
	}
}
