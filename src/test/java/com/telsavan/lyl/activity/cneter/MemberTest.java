/*
 * Drives UserCenterActivity, RechargeListActivty and RechargeActivty against ServerStub, logging
 * in through ServerStub.login and making further server calls directly with api and the returned
 * token. Every check that depends on a server answer goes through waitFor, which idles the app
 * until a condition holds or fails after 200 rounds. The rule tests skip the network. bind parses
 * JSON into a MemberInfoResult and passes it to the private bindDataToView. The pay test sets
 * mOrderId by reflection and calls the private queryPayStatus. field pulls values out of raw JSON
 * replies, and drag feeds a pull gesture to the refresh list.
 */
package com.telsavan.lyl.activity.cneter;

import static com.telsavan.lyl.ServerStub.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briretor.ui.utils.DateUtils;
import com.briretor.ui.views.pulltorefresh.PullToRefreshListView;
import com.telsavan.lyl.AppStart;
import com.telsavan.lyl.R;
import com.telsavan.lyl.ServerStub;
import com.telsavan.lyl.results.MemberInfoResult;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** User center and recharge history with the server stand-in; the member-info rules beneath them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberTest {

	@Test
	public void userCenterShowsFreeCountsAndNoExpiredOrActivePackageAndOpensRechargeScreens() throws Exception {
		// Each test logs in with a different number, and the counts asserted below are that
		// account's own.
		String token = login("13900000711");
		// Three calls with _mt=30001 before the screen opens; the "10 3 7" below reads total, used
		// and remaining, so these three calls are what the screen shows as used.
		for (int i = 0; i < 3; i++) {
			api(token, "_mt=30001&title=r" + i);
		}
		ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class).setup();
		UserCenterActivity center = controller.get();
		waitFor(() -> text(center, R.id.tv_free_msg_total_num).length() > 0);
		assertEquals("10 3 7", text(center, R.id.tv_free_msg_total_num) + " " + text(center, R.id.tv_free_msg_use_lable)
				+ " " + text(center, R.id.tv_free_msg_remain_num));
		assertEquals("您还没有会员套餐，充值后可保存更多记录", text(center, R.id.tv_non_member_msg_notify));
		assertEquals(View.GONE, center.findViewById(R.id.ll_member_package_info).getVisibility());

		// Creates an order with _mt=60001&itemId=1, reads orderId from the JSON reply and marks it
		// paid; markPaid must report success.
		assertTrue(ServerStub.markPaid(field(api(token, "_mt=60001&itemId=1"), "orderId")));
		// Pausing and resuming the screen is what the following wait relies on to make the package
		// block appear, as coming back to the screen would.
		controller.pause().resume();
		waitFor(() -> center.findViewById(R.id.ll_member_package_info).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, center.findViewById(R.id.ll_non_member).getVisibility());
		assertEquals("50 0 50", text(center, R.id.tv_package_total_num) + " " + text(center, R.id.tv_package_use_lable)
				+ " " + text(center, R.id.tv_package_remain_num));
		// The expiry the _mt=60004 reply reports is parsed as a long and must appear formatted by
		// DateUtils.getZHyyyyMMddHHMM.
		long end = Long.parseLong(field(api(token, "_mt=60004"), "expireTime"));
		assertEquals(DateUtils.getZHyyyyMMddHHMM(end), text(center, R.id.tv_package_expire_time));

		// After expiry, the non-member block returns with the expiry notice, and both the package
		// block and the expiry-message block are hidden.
		assertTrue(ServerStub.expirePackage("13900000711"));
		controller.pause().resume();
		waitFor(() -> center.findViewById(R.id.ll_non_member).getVisibility() == View.VISIBLE);
		assertEquals(center.getString(R.string.uc_member_expire_notify_msg), text(center, R.id.tv_non_member_msg_notify));
		assertEquals(View.GONE, center.findViewById(R.id.ll_member_package_info).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.ll_member_expire_msg).getVisibility());

		// getNextStartedActivity pops started intents one at a time, so each assertion sees only
		// the intent from the click just before it.
		center.findViewById(R.id.btn_goto_recharge).performClick();
		assertEquals(RechargeActivty.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		center.findViewById(com.briretor.ui.R.id.title_bar_btn_right).performClick();
		assertEquals(RechargeListActivty.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rechargeHistoryLoadsTwoPagesReloadsOnPullDownAndSaysWhenThereAreNoMore() throws Exception {
		String token = login("13900000712");
		// Eleven orders with itemId cycling 1, 2, 3, 1 and so on; only the first is paid, which
		// gives the one "交易完成" and ten "等待付款" counted below. The first wait expects 10 rows, so
		// the eleventh row comes with the second page.
		for (int i = 0; i < 11; i++) {
			String orderId = field(api(token, "_mt=60001&itemId=" + (1 + i % 3)), "orderId");
			if (i == 0) {
				assertTrue(ServerStub.markPaid(orderId));
			}
		}
		RechargeListActivty history = Robolectric.buildActivity(RechargeListActivty.class).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) history.findViewById(R.id.plv_recharge_list);
		ListView list = pull.getRefreshableView();
		// The list's adapter is a HeaderViewListAdapter; the wrapped adapter counts only data
		// rows, not header or footer views.
		Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 10);

		// Scrolled to the last row, an upward drag asks for more rows rather than a reload.
		list.setSelection(list.getCount() - 1);
		drag(pull, -1);
		waitFor(() -> rows.getCount() == 11);
		StringBuilder statuses = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			statuses.append(((TextView) row.findViewById(R.id.tv_item_recharge_status)).getText()).append(' ');
		}
		// split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// number of occurrences; for example "a X b X " split on "X" gives 3 pieces, so 2.
		assertEquals(1, statuses.toString().split("交易完成", -1).length - 1);
		assertEquals(10, statuses.toString().split("等待付款", -1).length - 1);

		// Cleared so that the wait below sees only a toast raised by this drag.
		ShadowToast.reset();
		list.setSelection(list.getCount() - 1);
		drag(pull, -1);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(history.getString(R.string.toast_get_recharge_list_no_more), ShadowToast.getTextOfLatestToast());
		assertEquals(11, rows.getCount());

		// Scrolled to the top, a downward drag reloads from the first page, so the count drops
		// back from 11 to 10.
		list.setSelection(0);
		drag(pull, 1);
		waitFor(() -> rows.getCount() == 10);
		assertEquals(2, (int) ReflectionHelpers.getField(history, "mPageNo"));
	}

	@Test
	public void userCenterHistoryAndPayScreensKeepTheTokenOutOfTheLog() throws Exception {
		String token = login("13900000714");
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		waitFor(() -> text(center, R.id.tv_free_msg_total_num).length() > 0);
		// This account has no orders, so the history screen is waited on by its toast rather than
		// by rows.
		Robolectric.buildActivity(RechargeListActivty.class).setup();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		GridView packages = (GridView) Robolectric.buildActivity(RechargeActivty.class).setup().get()
				.findViewById(R.id.gv_package_list);
		waitFor(() -> packages.getAdapter().getCount() > 0);
		// The first log line under the UserCenterActivity tag must carry the token masked as
		// "&_tk=***", and every captured log message is then checked for the raw token, with the
		// message as the failure text.
		assertTrue(ShadowLog.getLogsForTag("UserCenterActivity").get(0).msg.contains("&_tk=***"));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains(token));
		}
	}

	// ---------------------------------------------------------------- rules

	/** Counts shown by the user center: used never above the total, remaining never below 0. */
	@Test
	public void memberInfoCountsAreClampedToTheirTotals() throws Exception {
		// Built only through create(), unlike the flows above; the count views are filled by bind.
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).create().get();
		// Used is capped at the total and remaining floors at 0. Free: total 10, used 12, shown as
		// 10 used and 0 left. Package: amount 30, balance 12, shown as 12 used and 18 left. In the
		// next case a balance of 31 shows 30 used and 0 left.
		bind(center, "{\"freeNum\":10,\"useFreeNum\":12,\"userBalanceDO\":{\"amount\":30,\"balance\":12,\"expire\":false}}");
		assertEquals("10 10 0 30 12 18", counts(center));
		bind(center, "{\"freeNum\":10,\"useFreeNum\":3,\"userBalanceDO\":{\"amount\":30,\"balance\":31,\"expire\":false}}");
		assertEquals("10 3 7 30 30 0", counts(center));
	}

	/** The pay screen closes only on the server's "complete" status: an order it doesn't know fails. */
	@Test
	public void payFailsForAnOrderTheServerDoesNotKnow() throws Exception {
		login("13900000713");
		RechargeActivty recharge = Robolectric.buildActivity(RechargeActivty.class).create().get();
		// An order id the server never issued is set straight into the field, so queryPayStatus
		// asks about it without going through the pay flow.
		ReflectionHelpers.setField(recharge, "mOrderId", "20150101000000999");
		ShadowToast.reset();
		ReflectionHelpers.callInstanceMethod(recharge, "queryPayStatus");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(recharge.getString(R.string.toast_pay_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(!recharge.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	private static String login(String phone) throws Exception {
		// Returns the token that the api calls in these tests take.
		return ServerStub.login(RuntimeEnvironment.getApplication(), phone);
	}

	private static String field(String json, String name) {
		// Backslashes are stripped first so escaped characters don't break the match. The value
		// after "name": is taken with or without an opening quote, up to the next quote, comma or
		// closing brace. For example {"orderId":"A1"} gives A1 and {"expireTime":1700} gives 1700.
		// Only the first match counts.
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]+)").matcher(json.replace("\\", ""));
		assertTrue(json, m.find());
		return m.group(1);
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		// Up to 200 rounds of AppStart.idle(50); the final assertTrue evaluates the condition once
		// more, so a condition that never holds fails the test.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			AppStart.idle(50);
		}
		assertTrue(done.getAsBoolean());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A finger dragged over the list: down (direction 1) or up (-1), far enough to refresh. */
	private static void drag(View view, int direction) throws Exception {
		// getWidth and getHeight below are zero until the view is laid out, so pending work runs
		// first.
		AppStart.idle(50);
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		// A downward pull starts at 20% of the height and an upward one at 80%, leaving room for
		// the moves.
		float y = direction > 0 ? view.getHeight() * 0.2f : view.getHeight() * 0.8f;
		// Each of the eight moves is 40 dp converted to pixels, signed by direction; at density 1,
		// a downward drag of a 500 px tall view goes from y=100 to y=420.
		float step = 40 * view.getResources().getDisplayMetrics().density * direction;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 8; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		// The up event lands at the last move's position, 100 ms after the down, following moves
		// at 10 to 80 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + 8 * step, 0));
	}

	private static void bind(UserCenterActivity center, String content) {
		MemberInfoResult result = new MemberInfoResult();
		// The content is wrapped in a {"code":0,...} envelope, the shape analysisJsonData parses.
		result.analysisJsonData("{\"code\":0,\"content\":" + content + "}");
		// ClassParameter gives the declared parameter type so reflection finds
		// bindDataToView(MemberInfoResult).
		ReflectionHelpers.callInstanceMethod(center, "bindDataToView",
				ReflectionHelpers.ClassParameter.from(MemberInfoResult.class, result));
	}

	private static String counts(Activity a) {
		return text(a, R.id.tv_free_msg_total_num) + " " + text(a, R.id.tv_free_msg_use_lable) + " "
				+ text(a, R.id.tv_free_msg_remain_num) + " " + text(a, R.id.tv_package_total_num) + " "
				+ text(a, R.id.tv_package_use_lable) + " " + text(a, R.id.tv_package_remain_num);
	}
}
