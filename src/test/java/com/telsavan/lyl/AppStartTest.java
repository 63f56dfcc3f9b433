package com.telsavan.lyl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.briretor.ui.utils.AppPreference;
import com.telsavan.lyl.activity.AdActivity;
import com.telsavan.lyl.activity.LogoActivity;
import com.telsavan.lyl.activity.record.RecordListActivity;
import com.telsavan.lyl.activity.settings.SettingsActivity;
import com.telsavan.lyl.conts.PathConstants;
import com.telsavan.lyl.view.CustmoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The start from LogoActivity as Android runs it: update check, start-page ad, record list; and the logout. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * One host per test object; its handedOn list collects the component-less intents that follow
	 * passed on, which is where the install intent can turn up.
	 */
	private final AppStart host = new AppStart();

	@Before
	public void setUp() throws Exception {
		ServerStub.start();
		// With pictures off, start and follow write no PNGs to target/screens on each screen
		// change.
		host.pictures = false;
	}

	@After
	public void tearDown() throws Exception {
		// Failure 0 ends the failures on both interfaces, so each test begins with a server that
		// answers normally.
		ServerStub.setVersion(1, false);
		ServerStub.setFailure(10001, 0);
		ServerStub.setFailure(10002, 0);
	}

	@Test
	public void firstStartShowsTheStartPageAdThenTheRecordList() throws Exception {
		// The first follow stops as soon as AdActivity is on screen; the second goes on from there
		// and needs the record list within 20 s of quiet.
		Activity ad = host.follow(host.launch(), AdActivity.class, 20000);
		assertEquals(AdActivity.class, ad.getClass());
		assertEquals(RecordListActivity.class, host.follow(ad, RecordListActivity.class, 20000).getClass());
	}

	@Test
	public void updateOfferedNowLaterAndForced() throws Exception {
		File apk = new File(PathConstants.DIR_UPDATE_APP, "lyl.apk");
		// With version 2 on offer, the update check answers with the notice dialog that
		// updateDialog waits for.
		ServerStub.setVersion(2, false);
		// update now: the start goes on, the package is downloaded in the background and handed to the installer
		Activity logo = host.launch();
		// Here the negative button is the choice that downloads, while the positive button used
		// further down takes the path without one.
		updateDialog().findViewById(R.id.negativeButton).performClick();
		assertEquals(RecordListActivity.class, host.follow(logo, RecordListActivity.class, 20000).getClass());
		// The install intent may already be in handedOn from follow, or come only when the
		// download ends; the loop polls up to 200 times at 50 ms, about 10 s, for it.
		Intent install = host.handedOn.isEmpty() ? null : host.handedOn.get(0);
		for (int i = 0; i < 200 && install == null; i++) {
			AppStart.idle(50);
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The intent points at the downloaded package in PathConstants.DIR_UPDATE_APP, and the
		// check below requires that file to be non-empty.
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(apk.length() > 0);
		// later: the start goes on without a download
		AppPreference.clear(RuntimeEnvironment.getApplication());
		// Removing the package and clearing preferences before the next launch keeps the first
		// round's file and kept state out of this round.
		apk.delete();
		logo = host.launch();
		updateDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(RecordListActivity.class, host.follow(logo, RecordListActivity.class, 20000).getClass());
		// forced, and cancelled: the app closes
		AppPreference.clear(RuntimeEnvironment.getApplication());
		ServerStub.setVersion(2, true);
		logo = host.launch();
		updateDialog().findViewById(R.id.positiveButton).performClick();
		// Only 5 s of quiet, because after the cancelled forced update nothing starts; follow ends
		// with LogoActivity finishing, and the null check shows nothing else was queued.
		Activity last = host.follow(logo, RecordListActivity.class, 5000);
		assertEquals(LogoActivity.class, last.getClass());
		assertTrue(last.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void failedUpdateCheckOrStartPageRequestStillGoesOnToTheRecordList() throws Exception {
		// the update check fails (HTTP 500) or answers an error code; the start-page ad request fails
		int[][] failures = {{10001, 500}, {10001, 1001}, {10002, 500}};
		for (int[] failure : failures) {
			AppPreference.clear(RuntimeEnvironment.getApplication());
			ShadowToast.reset();
			ServerStub.setFailure(failure[0], failure[1]);
			assertEquals(RecordListActivity.class, host.follow(host.launch(), RecordListActivity.class, 10000).getClass());
			// The update-failure toast must appear for both 10001 cases, but not when only the ad
			// request (10002) failed.
			assertEquals(failure[0] == 10001, ShadowToast.showedToast("检查更新失败"));
			// Ends this failure before the next pair, so only one interface fails per launch.
			ServerStub.setFailure(failure[0], 0);
		}
	}

	@Test
	public void logoutRemovesTheToken() throws Exception {
		// A kept token stands for a logged-in user; the logout button must remove it and close
		// settings.
		AppPreference.setToken(RuntimeEnvironment.getApplication(), "t0");
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		settings.findViewById(R.id.btn_settings_logout).performClick();
		assertNull(AppPreference.getToken(settings));
		assertTrue(settings.isFinishing());
	}

	/** Waits for the update check's answer: the notice dialog. */
	private Dialog updateDialog() throws Exception {
		// Polls up to 400 times, each 50 ms of looper and real time (about 20 s), for a
		// CustmoDialog that is showing; other or dismissed dialogs are passed over.
		for (int i = 0; i < 400; i++) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog instanceof CustmoDialog && dialog.isShowing()) {
				return dialog;
			}
			AppStart.idle(50);
		}
		throw new AssertionError("no update dialog");
	}
}
