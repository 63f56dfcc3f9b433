/*
 * Sends AQuery GET requests, built the way the activities build them, to ServerStub. The JSON text
 * of each answer goes into the app's result classes. Order matters: the SMS code asked for a phone
 * is read back from the stub to register, and the token from registration signs the HTTPS
 * package-list call. The ajax helper turns each asynchronous callback into a returned string by
 * polling.
 */
package com.telsavan.lyl.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telsavan.lyl.ServerStub;
import com.telsavan.lyl.results.AppUpdateResult;
import com.telsavan.lyl.results.GetSmsCodeResult;
import com.telsavan.lyl.results.PackageListResult;
import com.telsavan.lyl.results.RegisterResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** AQuery requests built as the activities build them reach the server and their results parse. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerPathTest {

	@Test
	public void activityRequestsOverHttpAndHttpsGetParsedAnswers() throws Exception {
		ServerStub.start();
		AQuery aq = new AQuery(RuntimeEnvironment.getApplication());

		AppUpdateResult update = new AppUpdateResult();
		// With cv=1 and an expected versionCode of 1, no upgrade is expected.
		update.analysisJsonData(ajax(aq, "http://api.example/m.api?_mt=10001&cv=1&pt=1"));
		assertEquals(0, update.code);
		assertFalse(update.upgrade);
		assertEquals(1, update.versionCode);

		String phone = "13900000001";
		GetSmsCodeResult sms = new GetSmsCodeResult();
		sms.analysisJsonData(ajax(aq, "http://api.example/m.api?_mt=20001&phone=" + phone));
		assertEquals(0, sms.code);
		RegisterResult register = new RegisterResult();
		// ServerStub.smsCode gives the code for this phone, so the 20001 request has to come
		// first.
		register.analysisJsonData(ajax(aq, "http://api.example/m.api?_mt=20002&phone=" + phone
				+ "&activeCode=" + ServerStub.smsCode(phone) + "&password=secret&pt=1"));
		assertEquals(0, register.code);
		assertNotNull(register.token);

		PackageListResult packages = new PackageListResult();
		// This is the first call over https; the token from registration goes in _tk.
		packages.analysisJsonData(ajax(aq, "https://api.example/m.api?_mt=50001&_tk=" + register.token));
		assertEquals(0, packages.code);
		assertEquals(2, packages.defaultId);
		assertEquals(3, packages.itemList.size());
		// Index 1 of the three packages is the half-year plan, and the expected defaultId is 2.
		assertEquals("半年套餐", packages.itemList.get(1).itemName);
	}

	private static String ajax(AQuery aq, String url) throws InterruptedException {
		// A one-element array lets the anonymous callback set a value that the method then reads.
		final String[] body = new String[1];
		aq.ajax(url, null, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject data, AjaxStatus status) {
				// A failed or non-JSON answer becomes "status" plus the AjaxStatus code. The
				// result parser then gets that text instead of JSON.
				body[0] = data == null ? "status " + status.getCode() : data.toString();
			}
		});
		for (int i = 0; i < 500 && body[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// This stays null if no callback came within about 10 seconds (500 rounds of 20 ms).
		return body[0];
	}
}
