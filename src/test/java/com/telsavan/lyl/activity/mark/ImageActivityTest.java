/*
 * Exercises the marking screen on a white 300x400 JPEG. open waits until the ImageTouchView holds
 * its one child, then every step uses raw touch events. Two taps make a line, a drag moves an end
 * while a magnifier shows, and a tap on the line's middle opens a size dialog. In that dialog the
 * name, value, unit and colours are set before confirming. frame runs the looper and draws the
 * whole window between steps. Saving finishes the screen with a result holding the size list and
 * the composed image path, whose pixels are then checked.
 */
package com.telsavan.lyl.activity.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.briretor.ui.utils.AppPreference;
import com.telsavan.lyl.R;
import com.telsavan.lyl.activity.CourseShowActivity;
import com.telsavan.lyl.db.PropertyEntity;
import com.telsavan.lyl.view.ImageTouchView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Marking a picture (ImageActivity): lines over it by touch, their sizes and colours, undo, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageActivityTest {

	/** A white portrait picture file, as the camera or the gallery leaves it. */
	public static File picture(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// 300x400 filled white and written as JPEG at quality 90, so later pixel checks must allow
		// for compression noise.
		Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Runs the main looper with the clock going on, as on a phone. */
	public static void idle() throws InterruptedException {
		// idleFor advances the looper clock by 20 ms while the sleep lets 20 ms of real time pass,
		// so both clocks move together.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Thread.sleep(20);
	}

	/** The screen as started, once its picture is loaded. */
	public static ImageActivity open(Intent intent) throws Exception {
		ImageActivity a = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
		ImageTouchView touch = a.findViewById(R.id.iv_image_touch);
		// Up to 500 idles, about ten seconds, for the picture to load; exactly one child is
		// expected afterwards.
		for (int i = 0; i < 500 && touch.getChildCount() == 0; i++) {
			idle();
		}
		assertEquals(1, touch.getChildCount());
		return a;
	}

	private static void touch(View v, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now; the event is recycled once dispatched.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void tap(View v, int x, int y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	/** Lays out and draws the screen, as the display does after each change. */
	private static void frame(Activity a) throws InterruptedException {
		idle();
		View root = a.getWindow().getDecorView();
		// The window is drawn into a throwaway bitmap of the decor's size only so that drawing
		// code runs; the pixels are not kept.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Two taps draw a line from (x0,y0) to (x1,y1). */
	private static View line(Activity a, int x0, int y0, int x1, int y1) throws InterruptedException {
		View touch = a.findViewById(R.id.iv_image_touch);
		tap(touch, x0, y0);
		tap(touch, x1, y1);
		frame(a);
		return touch;
	}

	/** Drags a line's end from (x0,y0) to (x1,y1): the magnifier shows while it moves and hides when it is lifted. */
	private static void dragEnd(Activity a, View touch, int x0, int y0, int x1, int y1) {
		// The magnifier is taken as the second child of fl_image.
		View magnifier = ((FrameLayout) a.findViewById(R.id.fl_image)).getChildAt(1);
		touch(touch, MotionEvent.ACTION_DOWN, x0, y0);
		touch(touch, MotionEvent.ACTION_MOVE, x1, y1);
		assertEquals(View.VISIBLE, magnifier.getVisibility());
		touch(touch, MotionEvent.ACTION_UP, x1, y1);
		assertEquals(View.GONE, magnifier.getVisibility());
	}

	/** A tap on the line's middle, away from its ends, opens its size dialog. */
	private static Dialog sizeDialog(View touch, int x, int y) {
		tap(touch, x, y);
		return ShadowDialog.getLatestDialog();
	}

	private static void confirm(Dialog size, String value) {
		((EditText) size.findViewById(R.id.ed_size)).setText(value);
		// negativeButton is the confirming button here; the third test shows positiveButton
		// closing the dialog without recording a size.
		size.findViewById(R.id.negativeButton).performClick();
	}

	/** Draws one line with a preset name and saves: the screen's result. */
	public static Intent markOneAndSave(ImageActivity a, String size) throws Exception {
		// (160,180) is the midpoint of (40,40) and (280,320), away from both ends.
		confirm(sizeDialog(line(a, 40, 40, 280, 320), 160, 180), size);
		a.findViewById(R.id.btn_draw_save).performClick();
		assertTrue(a.isFinishing());
		return shadowOf(a).getResultIntent();
	}

	private static void pickColour(Dialog size, int swatch, int row) throws InterruptedException {
		// The swatch opens a colour list dialog; after idling, the latest dialog is that list
		// rather than the size dialog.
		size.findViewById(swatch).performClick();
		idle();
		ListView colours = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_color);
		// The row's view, position and id are all passed, with id equal to the row index.
		colours.performItemClick(colours.getChildAt(row), row, row);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void arrowAndLineWithSizesColoursAndUndoSaveTheComposedPicture() throws Exception {
		ImageActivity a = open(ImageActivity.getIntent(RuntimeEnvironment.getApplication(), picture("mark.jpg").getPath()));
		// With default preferences the first open starts CourseShowActivity; in the third test,
		// AppPreference.setShowUseHelpDlg(..., true) is set first and nothing is started.
		assertEquals(CourseShowActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		View touch = line(a, 60, 80, 240, 200);

		dragEnd(a, touch, 240, 200, 250, 230);
		frame(a);

		// preset name, unit, line and text colours
		Dialog size = sizeDialog(touch, 155, 155);
		// The tap at (155,155) that opened this dialog is the midpoint of (60,80) and the dragged
		// end (250,230). Index 1 of the unit spinner is the unit saved below as "厘米".
		Spinner unit = size.findViewById(R.id.sp_unit);
		assertEquals("毫米", unit.getSelectedItem());
		unit.setSelection(1);
		// The pixel checks below depend on these rows: the line colour must come out blue-heavy
		// and the text dark.
		pickColour(size, R.id.view_color, 2);
		pickColour(size, R.id.text_color, 5);
		confirm(size, "120");
		assertFalse(size.isShowing());

		// the line tool, with an own name (refused while empty); then undone
		a.findViewById(R.id.rb_line).performClick();
		// (160,270) is the midpoint of (40,250) and (280,290).
		size = sizeDialog(line(a, 40, 250, 280, 290), 160, 270);
		// With a custom name chosen and the name field empty, the confirm is refused with a toast
		// and the dialog stays open until a name is typed.
		size.findViewById(R.id.rb_property_custom).performClick();
		confirm(size, "80");
		assertEquals("名称不能为空，请输入名称！", ShadowToast.getTextOfLatestToast());
		((EditText) size.findViewById(R.id.ed_name)).setText("门洞");
		confirm(size, "80");
		assertFalse(size.isShowing());
		// Deleting removes this second line, so only the first line's size is saved.
		a.findViewById(R.id.btn_line_delete).performClick();

		a.findViewById(R.id.btn_draw_save).performClick();
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		List<PropertyEntity> sizes = (List<PropertyEntity>) result.getSerializableExtra("property_list");
		assertEquals(1, sizes.size());
		assertEquals("长度", sizes.get(0).title);
		// The property joins the entered value and the chosen unit with a comma.
		assertEquals("120,厘米", sizes.get(0).property);
		assertEquals(2, sizes.get(0).source);
		Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("image_path"));
		// The saved image is as wide as the touch view, not the 300-pixel source.
		assertEquals(touch.getWidth(), saved.getWidth());
		// (107,117) lies on the first line from (60,80) to (250,230): its slope is 150/190, so at
		// x=107, y = 80 + 47 x 0.789, about 117.
		int onArrow = saved.getPixel(107, 117);
		assertTrue(Integer.toHexString(onArrow), Color.red(onArrow) < 80 && Color.blue(onArrow) > 170);
		// ORing with 0x0f0f0f sets the low four bits of each colour channel, so near-white JPEG
		// noise still equals WHITE. (100,260) is on the deleted line's path, since 250 + 60 x
		// 40/240 = 260, so that line must leave no mark.
		assertEquals(Color.WHITE, saved.getPixel(100, 260) | 0x0f0f0f);
		boolean blackText = false;
		// Scans the box from x 100 to 219 and y 140 to 174, around the first line's middle where
		// its text is drawn, for one pixel with all channels under 60.
		for (int x = 100; x < 220 && !blackText; x++) {
			for (int y = 140; y < 175 && !blackText; y++) {
				int p = saved.getPixel(x, y);
				blackText = Color.red(p) < 60 && Color.green(p) < 60 && Color.blue(p) < 60;
			}
		}
		assertTrue(blackText);
	}

	@Test
	public void aLevelLineCanBeDraggedByItsEnd() throws Exception {
		ImageActivity a = open(ImageActivity.getIntent(RuntimeEnvironment.getApplication(), picture("mark.jpg").getPath()));
		// A horizontal line at y=150 whose end is then dragged off the level.
		dragEnd(a, line(a, 60, 150, 240, 150), 240, 150, 250, 180);
	}

	@Test
	public void emptySizeIsRefusedCancelAndUndoRecordNothingBackGivesNoResult() throws Exception {
		AppPreference.setShowUseHelpDlg(RuntimeEnvironment.getApplication(), true);
		ImageActivity a = open(ImageActivity.getIntent(RuntimeEnvironment.getApplication(), picture("mark.jpg").getPath()));
		assertNull(shadowOf(a).getNextStartedActivity());
		Dialog size = sizeDialog(line(a, 40, 40, 280, 320), 160, 180);
		// An empty value is refused with a toast and the dialog stays open.
		confirm(size, "");
		assertEquals("尺寸不能为空，请输入数据", ShadowToast.getTextOfLatestToast());
		assertTrue(size.isShowing());
		size.findViewById(R.id.positiveButton).performClick();
		assertFalse(size.isShowing());
		// Two deletes for one drawn line, the second with nothing left; the touch view must still
		// hold exactly its one child.
		a.findViewById(R.id.btn_line_delete).performClick();
		a.findViewById(R.id.btn_line_delete).performClick();
		assertEquals(1, ((ImageTouchView) a.findViewById(R.id.iv_image_touch)).getChildCount());
		// Leaving by the back button finishes the screen with RESULT_CANCELED.
		a.findViewById(R.id.iv_back).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}
}
