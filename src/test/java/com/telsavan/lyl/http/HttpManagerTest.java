/*
 * Runs the app's login, upload and record code against ServerStub inside Robolectric, and checks
 * what reaches the main-thread Handler and the listeners. Both tests clear HttpManager's static
 * singleton by reflection, so getInstance rebuilds it from the current application and its stored
 * token. Results arrive off the test thread. Each wait loop therefore alternates idling the main
 * Looper with 20 ms sleeps, for at most 500 rounds (about 10 seconds), before it asserts.
 */
package com.telsavan.lyl.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.briretor.ui.utils.AppPreference;
import com.telsavan.lyl.ServerStub;
import com.telsavan.lyl.controller.LoadingModleController;
import com.telsavan.lyl.db.RecordEntity;
import com.telsavan.lyl.http.response.LoginResp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Login (LoadingModleController through the datalib client), then the picture upload, and a logged-in user's new record, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpManagerTest {

	/**
	 * Holds copies of the messages the controller posts to the test Handler; next() takes them
	 * oldest first.
	 */
	private final List<Message> messages = new ArrayList<Message>();

	@Test
	public void loginGivesTokenOrTheServersErrorThenThePictureUploads() throws Exception {
		ServerStub.start();
		// a fresh process: no HttpManager kept from an earlier test's application
		Field instance = HttpManager.class.getDeclaredField("mHttpManagerInstance");
		instance.setAccessible(true);
		// Setting a static field on a null target clears it.
		instance.set(null, null);
		ServerStub.register("13900000101", "secret");
		Application app = RuntimeEnvironment.getApplication();
		// This Handler is bound to the main looper, so its messages are handled only when the
		// tests idle that looper.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, because the Looper recycles the original once
				// handleMessage returns.
				messages.add(Message.obtain(msg));
			}
		};
		LoadingModleController controller = new LoadingModleController(app, handler);

		// There are three attempts, made in order: wrong password, unknown number, then the
		// registered pair. Each attempt waits for its own message, so the answers cannot be mixed
		// up.
		controller.loginRequest("13900000101", "wrong", 1);
		Message wrong = next();
		assertEquals(LoadingModleController.MSG_LOGIN_FAILED, wrong.what);
		assertEquals(ApiErrorCode.USER_PASSWORD_ERROR, wrong.arg1);
		controller.loginRequest("13900000999", "secret", 1);
		assertEquals(ApiErrorCode.USER_NOTEXIST_ERROR, next().arg1);
		controller.loginRequest("13900000101", "secret", 1);
		Message ok = next();
		assertEquals(LoadingModleController.MSG_LOGIN_SUCCESS, ok.what);
		// The test expects the stub's record of the last 20003 call to end with (https).
		assertTrue(ServerStub.lastCall(20003).endsWith("(https)"));
		LoginResp resp = (LoginResp) ok.obj;
		assertEquals("13900000101", resp.user.phone);
		AppPreference.setToken(app, resp.token);

		File picture = new File(app.getCacheDir(), "sketch.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 120x80 PNG made on the spot gives a real file to upload. Its bytes are later
			// compared with what the image host serves back.
			Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		final List<String> names = new ArrayList<String>();
		HttpManager.getInstance(app).doUploadImage(new String[] {picture.getPath()}, new OnUploadImageListener() {
			@Override
			public void onComplete(boolean succeed, List<String> urls, int statusCode, String errorMsg) {
				// A failure still adds one entry, failed plus the status, so the wait loop ends
				// and the byte comparison below shows the failure.
				names.addAll(urls == null ? Arrays.asList("failed " + statusCode) : urls);
			}

			@Override
			public void onInernError(int errorCode, String errorMsg) {
				names.add("error " + errorCode);
			}
		});
		for (int i = 0; i < 500 && names.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(1, names.size());
		assertArrayEquals(Files.readAllBytes(picture.toPath()), get("http://images.example/images/" + names.get(0)));
		// Under the same name, the host is also expected to serve a non-empty 60x60 PNG.
		assertTrue(get("http://images.example/images/" + names.get(0) + "_60x60.png").length > 0);
	}

	@Test
	public void aLoggedInUsersNewRecordIsSavedOnTheServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The reset below makes HttpManager start like a new process that kept this token.
		String token = ServerStub.login(app, "13900000102");
		// a new process with the token kept
		Field instance = HttpManager.class.getDeclaredField("mHttpManagerInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		RecordEntity record = new RecordEntity();
		record.title = "record-by-api";
		record.imgPath = "img_1.png";
		// The record's properties are an empty JSON array.
		record.propertyArr = "[]";
		final List<String> outcome = new ArrayList<String>();
		HttpManager.getInstance(app).recordAddNew(record, new OnResponseListener<Object>() {
			@Override
			public void onComplete(boolean succeed, Object result, int statusCode, String message) {
				outcome.add(succeed ? "saved" : "failed " + statusCode);
			}

			@Override
			public void onInernError(int errorCode, String errorMsg) {
				outcome.add("error " + errorCode);
			}
		});
		for (int i = 0; i < 500 && outcome.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(Arrays.asList("saved"), outcome);
		// A direct call to the stub (_mt=30002, first page of 20) confirms that the record is
		// listed for this token.
		assertTrue(ServerStub.api(token, "_mt=30002&pageNo=1&pageSize=20").contains("record-by-api"));
	}

	private Message next() throws InterruptedException {
		for (int i = 0; i < 500 && messages.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// If no message came within the wait, remove(0) throws IndexOutOfBoundsException and fails
		// the test.
		return messages.remove(0);
	}

	private static byte[] get(String url) throws Exception {
		// Uses a plain java.net.URL fetch to read the whole body.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
