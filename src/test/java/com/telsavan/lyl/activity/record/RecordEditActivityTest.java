/*
 * Drives RecordEditActivity through Robolectric and checks what each save leaves behind, either in
 * the local SQLite records or on ServerStub, which the test also queries directly with `api`.
 * Shared helpers work the screen the way a user would: they type into fields, add size rows, press
 * the title bar's right button to save, and take a picture through the popup menu. For the
 * picture, the helper answers the camera or gallery request and then the marking screen, using
 * ImageActivityTest. Server saves finish off the main thread, so those tests poll with `waitFor`
 * until the activity finishes or its rows load. The limit test fills the account with records
 * through a thread pool before saving from the screen.
 */
package com.telsavan.lyl.activity.record;

import static com.telsavan.lyl.ServerStub.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretor.ui.utils.AppPreference;
import com.telsavan.lyl.AppStart;
import com.telsavan.lyl.R;
import com.telsavan.lyl.ServerStub;
import com.telsavan.lyl.activity.cneter.RechargeActivty;
import com.telsavan.lyl.activity.mark.ImageActivityTest;
import com.telsavan.lyl.db.DBManager;
import com.telsavan.lyl.db.RecordEntity;
import com.telsavan.lyl.db.proxy.RecordProxy;
import com.telsavan.lyl.view.CustmoDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** New and edited records (RecordEditActivity): kept on the phone or on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordEditActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppStart.host();
		AppPreference.setShowUseHelpDlg(app, true);
		// Nulling the static `mDbUtils` before `deleteAll` gives each test an empty records table,
		// whatever ran before it.
		DBManager.mDbUtils = null;
		RecordProxy.deleteAll(app);
	}

	/**
	 * `setup()` takes the activity through create, start and resume, so its views and click
	 * listeners exist when this returns; `local` and `id` pick the storage and the record as the
	 * tests below use them.
	 */
	private RecordEditActivity start(RecordEntity record, long id, boolean local) {
		return Robolectric.buildActivity(RecordEditActivity.class,
				RecordEditActivity.getIntent(app, record, id, local)).setup().get();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls at most 500 rounds, letting queued work run each round, and stops early once
		// `done` holds; the final assert fails the test if it never did.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ImageActivityTest.idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static void type(View parent, int id, String text) {
		((EditText) parent.findViewById(id)).setText(text);
	}

	private static void save(RecordEditActivity edit) {
		edit.findViewById(R.id.title_bar_btn_right).performClick();
	}

	private static LinearLayout rows(RecordEditActivity edit) {
		return edit.findViewById(R.id.ll_record_size_list);
	}

	/**
	 * The add button appends a row, so the last child of the size list is the new one; it is
	 * returned so a caller can press its delete button.
	 */
	private static View addRow(RecordEditActivity edit, String name, String size) {
		edit.findViewById(R.id.iv_record_property_add).performClick();
		View row = rows(edit).getChildAt(rows(edit).getChildCount() - 1);
		type(row, R.id.et_property_name, name);
		type(row, R.id.et_property_size, size);
		return row;
	}

	/** A picture from the camera or the gallery (the test answers as they do), one size marked on it. */
	private void picture(RecordEditActivity edit, int opener, int menuItem) throws Exception {
		edit.findViewById(opener).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(menuItem).performClick();
		// Pressing the menu item starts either the camera or the gallery for a result; the branch
		// below answers whichever one it was.
		IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
		File shot = ImageActivityTest.picture("shot" + System.nanoTime() + ".jpg");
		Intent answer = null;
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction())) {
			Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// The camera writes to the file named in EXTRA_OUTPUT and returns no data, so the
			// picture is copied there and `answer` stays null.
			Files.copy(shot.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
			// The gallery returns the chosen picture as the result's data Uri.
			answer = new Intent().setData(Uri.fromFile(shot));
		}
		shadowOf(edit).receiveResult(asked.intent, Activity.RESULT_OK, answer);
		// After it gets the picture, the activity starts the marking screen for a result; one
		// length of 120 is marked there and its result is handed back.
		IntentForResult mark = shadowOf(edit).getNextStartedActivityForResult();
		Intent marked = ImageActivityTest.markOneAndSave(ImageActivityTest.open(mark.intent), "120");
		shadowOf(edit).receiveResult(mark.intent, Activity.RESULT_OK, marked);
		assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_record_sketch_map).getVisibility());
	}

	/** Records added by the test's own client, many at once. */
	private static void addRecords(String token, int from, int to) throws Exception {
		// Twenty threads send the requests concurrently; every future's `get` blocks until its
		// answer arrives, so the method returns only after all records exist.
		ExecutorService pool = Executors.newFixedThreadPool(20);
		List<Future<String>> answers = new ArrayList<Future<String>>();
		for (int i = from; i < to; i++) {
			String query = "_mt=30001&title=r" + i;
			answers.add(pool.submit(() -> api(token, query)));
		}
		for (Future<String> answer : answers) {
			// A `code` of 0 in every answer is required, so a single refused record fails the
			// test.
			assertEquals(0, new JSONObject(answer.get()).getInt("code"));
		}
		pool.shutdown();
	}

	private static JSONObject content(String answer) throws Exception {
		// The `content` field holds a JSON document encoded as a string, so it is parsed a second
		// time.
		return new JSONObject(new JSONObject(answer).getString("content"));
	}

	private String login(String phone) throws Exception {
		return ServerStub.login(app, phone);
	}

	private static JSONArray serverRecords(String token) throws Exception {
		String answer = api(token, "_mt=30002&pageNo=1&pageSize=20");
		// An answer with no `content` is read as an empty list rather than an error; otherwise
		// this is the first page of up to 20 records.
		return new JSONObject(answer).has("content") ? content(answer).getJSONArray("itemList") : new JSONArray();
	}

	@Test
	public void newRecordIsCheckedSavedLocallyEditedAndDeleted() throws Exception {
		RecordEditActivity edit = start(null, 0, true);
		// Saving is checked in this order: title first, then at least one size, then a picture,
		// each one stopping the save with its own toast.
		save(edit);
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(edit.getWindow().getDecorView(), R.id.et_record_title, "客厅");
		type(edit.getWindow().getDecorView(), R.id.et_record_detail, "南墙");
		save(edit);
		assertEquals("请填写尺寸", ShadowToast.getTextOfLatestToast());
		addRow(edit, "门", "90");
		// The second row is deleted straight away, leaving one typed row, as the next assert
		// checks.
		addRow(edit, "窗", "60").findViewById(R.id.iv_record_property_delete).performClick();
		assertEquals(1, rows(edit).getChildCount());
		save(edit);
		assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
		picture(edit, R.id.tv_image_null_notify, R.id.btn_take_photo);
		// The marked length of 120 becomes a second row whose size cannot be edited. It is saved
		// with source 2, while the typed row "门" 90 is saved with source 1.
		assertEquals(2, rows(edit).getChildCount());
		assertFalse(rows(edit).getChildAt(1).findViewById(R.id.et_property_size).isEnabled());
		save(edit);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		List<RecordEntity> records = RecordProxy.queryRecordListAll(app);
		assertEquals(1, records.size());
		RecordEntity saved = records.get(0);
		assertEquals("南墙", saved.detail);
		assertTrue(saved.propertyArr, saved.propertyArr.contains("\"property\":\"90,毫米\",\"title\":\"门\",\"source\":1"));
		assertTrue(saved.propertyArr, saved.propertyArr.contains("\"property\":\"120,毫米\",\"title\":\"长度\",\"source\":2"));

		String firstPicture = saved.imgPathLocal;
		// Opening the saved record by its id reloads both rows; picking a new picture from the
		// gallery must change `imgPathLocal` to a non-empty file.
		edit = start(saved, saved.id, true);
		assertEquals(2, rows(edit).getChildCount());
		type(edit.getWindow().getDecorView(), R.id.et_record_title, "客厅东");
		picture(edit, R.id.iv_record_sketch_map, R.id.btn_pick_photo);
		save(edit);
		assertTrue(edit.isFinishing());
		RecordEntity updated = RecordProxy.queryRecordListAll(app).get(0);
		assertEquals("客厅东", updated.title);
		assertNotEquals(firstPicture, updated.imgPathLocal);
		assertTrue(new File(updated.imgPathLocal).length() > 0);

		edit = start(updated, updated.id, true);
		edit.findViewById(R.id.btn_record_delete).performClick();
		// In the delete dialog, `negativeButton` is the button that goes ahead with the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		assertEquals(0, RecordProxy.queryRecordListAll(app).size());
	}

	@Test
	public void newRecordGoesToTheServerItsDetailIsUpdatedThenDeleted() throws Exception {
		String token = login("13900000401");
		RecordEditActivity edit = start(null, 0, false);
		type(edit.getWindow().getDecorView(), R.id.et_record_title, "阳台");
		picture(edit, R.id.tv_image_null_notify, R.id.btn_take_photo);
		save(edit);
		// A server save ends asynchronously, so the test waits for the activity to finish before
		// it reads the toast.
		waitFor(edit::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		JSONObject record = serverRecords(token).getJSONObject(0);
		String imgPath = record.getString("imgPath");
		// The uploaded picture must be downloadable under the `imgPath` the server stored.
		try (InputStream in = new URL("http://images.example/images/" + imgPath).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}

		long id = record.getLong("id");
		// With a null record and a server id, the activity loads the record itself; the single row
		// is the marked length, so one row means loading is done.
		final RecordEditActivity detail = start(null, id, false);
		waitFor(() -> rows(detail).getChildCount() == 1);
		assertEquals("阳台", ((TextView) detail.findViewById(R.id.et_record_title)).getText().toString());
		type(detail.getWindow().getDecorView(), R.id.et_record_title, "阳台北");
		save(detail);
		waitFor(detail::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		record = serverRecords(token).getJSONObject(0);
		assertEquals("阳台北", record.getString("title"));
		// Changing only the title keeps the server's `imgPath` unchanged.
		assertEquals(imgPath, record.getString("imgPath"));

		final RecordEditActivity delete = start(null, id, false);
		waitFor(() -> rows(delete).getChildCount() == 1);
		delete.findViewById(R.id.btn_record_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		waitFor(delete::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, serverRecords(token).length());
		for (int mt : new int[] {30001, 30003, 30004, 30007}) {
			// ServerStub records how each kind of call last arrived, and each of these four calls
			// must have gone over https.
			assertTrue(ServerStub.lastCall(mt).endsWith("(https)"));
		}
	}

	@Test
	public void recordLimitAnswersShowTheRechargePromptOrTheToastWithTheLimit() throws Exception {
		String token = login("13900000402");
		// Ten records fill the free allowance, so the save below is refused with the dialog naming
		// 10.
		addRecords(token, 0, 10);
		RecordEditActivity edit = start(null, 0, false);
		type(edit.getWindow().getDecorView(), R.id.et_record_title, "超出");
		addRow(edit, "门", "90");
		save(edit);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustmoDialog);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("免费记录已达上限（10条），充值后可保存更多记录",
				((TextView) prompt.findViewById(R.id.message)).getText().toString());
		prompt.findViewById(R.id.negativeButton).performClick();
		// Confirming the dialog opens the recharge screen.
		assertEquals(RechargeActivty.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

		// a paid package, used up to the server's most records
		ServerStub.markPaid(content(api(token, "_mt=60001&itemId=3")).getString("orderId"));
		// After payment, 990 more records raise the total from 10 to 1000. The next save is
		// refused with a toast naming 1000, not with the dialog, and the editor stays open.
		addRecords(token, 10, 1000);
		save(edit);
		String limit = "免费记录已达上限（1000条），充值后可保存更多记录";
		waitFor(() -> ShadowToast.showedToast(limit));
		assertFalse(edit.isFinishing());
	}
}
