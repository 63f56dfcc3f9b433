/*
 * Buys a package end to end: after login, RechargeActivty loads its package grid and one checked
 * box follows the clicked cell. pay clicks the pay button, waits for the intent the app starts
 * toward WXPayEntryActivity and creates that activity, after which the recharge screen toasts the
 * order's status. The first pay leaves the order unpaid, so the failure toast shows and the screen
 * stays open. The second marks the new order paid first, so the success toast shows and the screen
 * finishes. A fresh UserCenterActivity then shows the package's total of 50.
 */
package com.telsavan.lyl.activity.cneter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.telsavan.lyl.AppStart;
import com.telsavan.lyl.R;
import com.telsavan.lyl.ServerStub;
import com.telsavan.lyl.wxapi.WXPayEntryActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Paying for a package: the order through WeChat pay, then its status on the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargePayTest {

	@Test
	public void checkedPackageFailsWhileUnpaidSucceedsOncePaidAndShowsInTheUserCenter() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ServerStub.login(app, "13900000701");
		RechargeActivty recharge = Robolectric.buildActivity(RechargeActivty.class).setup().get();
		GridView packages = (GridView) recharge.findViewById(R.id.gv_package_list);
		// Waits up to 200 idles for the grid to fill from the server's package list.
		for (int i = 0; i < 200 && packages.getAdapter().getCount() == 0; i++) {
			AppStart.idle(50);
		}
		assertEquals("半年套餐", checked(packages));
		// Clicking the first cell must move the single check away from the preselected package
		// onto that cell.
		packages.getChildAt(0).performClick();
		AppStart.idle(50);
		assertEquals("一个月套餐", checked(packages));

		pay(app, recharge);
		assertEquals(app.getString(R.string.toast_pay_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(recharge.isFinishing());

		pay(app, recharge);
		assertEquals(app.getString(R.string.toast_pay_success), ShadowToast.getTextOfLatestToast());
		assertTrue(recharge.isFinishing());

		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		TextView amount = (TextView) center.findViewById(R.id.tv_package_total_num);
		// length() is the TextView's text length, so this waits until the count has been filled
		// in.
		for (int i = 0; i < 200 && amount.length() == 0; i++) {
			AppStart.idle(50);
		}
		assertEquals("50", amount.getText().toString());
		assertEquals(View.VISIBLE, center.findViewById(R.id.ll_member_package_info).getVisibility());
	}

	/** The name of the package whose box is checked in the grid. */
	private static String checked(GridView packages) {
		String name = null;
		for (int i = 0; i < packages.getChildCount(); i++) {
			if (((CheckBox) packages.getChildAt(i).findViewById(R.id.cb_item_package)).isChecked()) {
				// Asserting that no name was found yet makes two checked boxes fail; with no
				// checked box, null is returned.
				assertEquals(null, name);
				name = ((TextView) packages.getChildAt(i).findViewById(R.id.tv_item_package_name)).getText().toString();
			}
		}
		return name;
	}

	/** Pays: WeChat answers to WXPayEntryActivity; the order is paid first on the second call. */
	private static void pay(Application app, RechargeActivty recharge) throws Exception {
		// mOrderId is null on the first call, so markPaid runs only on the second call, with the
		// id read after that call's click.
		String before = ReflectionHelpers.getField(recharge, "mOrderId");
		recharge.findViewById(R.id.btn_pay_package).performClick();
		Intent answer = null;
		for (int i = 0; i < 200 && answer == null; i++) {
			AppStart.idle(50);
			// Read from the application's shadow rather than the recharge activity's, where the
			// intent toward WXPayEntryActivity is looked for.
			answer = shadowOf(app).getNextStartedActivity();
		}
		if (before != null) {
			assertTrue(ServerStub.markPaid(ReflectionHelpers.getField(recharge, "mOrderId")));
		}
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
		// The reset comes after create, so the wait below sees only a toast raised later; a toast
		// shown during create itself would be cleared.
		ShadowToast.reset();
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			AppStart.idle(50);
		}
	}
}
