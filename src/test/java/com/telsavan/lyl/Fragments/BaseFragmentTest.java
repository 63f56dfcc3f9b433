/*
 * Checks what BaseFragment gives a subclass. ListFragment inflates an app layout and records, in
 * onTitleBarCreated, whether getTitleBar already returns a bar. The test adds it to a bare
 * FragmentActivity, then shows and hides the loading dialog and taps the title bar's back icon. A
 * plain Application is configured, so the app's own application class is not used.
 */
package com.telsavan.lyl.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsavan.lyl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A caller's fragment on BaseFragment: title bar with its back icon, and the loading view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseFragmentTest {

	/**
	 * Its only state is the flag set in the title-bar callback; onViewCreated is overridden with
	 * nothing to do.
	 */
	public static class ListFragment extends BaseFragment {
		boolean titleBarCreated;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.recharge_record_list, container, false);
		}

		@Override
		public void onTitleBarCreated() {
			// Records that the title bar exists by the time this callback runs.
			titleBarCreated = getTitleBar() != null;
		}

		@Override
		public void onViewCreated() {
		}
	}

	@Test
	public void titleBarBackIconAndLoadingView() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ListFragment fragment = new ListFragment();
		// commitNow attaches the fragment and creates its view at once, so the flag can be checked
		// on the next line.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		assertTrue(fragment.titleBarCreated);

		fragment.showLoadingView("加载中");
		// Runs the work waiting on the main looper before the dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("加载中", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.briretor.ui.R.id.tv_loading_message)).getText().toString());
		fragment.hideLoadingView();
		// hideLoadingView dismisses the same dialog that getLatestDialog returned.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		View back = fragment.getTitleBar().findViewById(com.briretor.ui.R.id.title_bar_iv_left);
		assertEquals(View.VISIBLE, back.getVisibility());
		// The back icon must finish the hosting activity.
		back.performClick();
		assertTrue(activity.isFinishing());
	}
}
