package com.telsavan.lyl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.telsavan.lyl.activity.record.RecordListActivity;
import com.telsavan.lyl.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a start, as Android plays it: it launches the launcher activity named in the
 * manifest, then each activity that the app starts, letting time pass for the app's own delays.
 * Each screen is printed (activity and title) and drawn to target/screens/. Run with
 * {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
	/** The intents that the app handed to other programs, in order. */
	public final List<Intent> handedOn = new ArrayList<>();
	/** Whether each screen is drawn to target/screens/ (the start command's pictures). */
	public boolean pictures = true;

	@Test
	public void start() throws Exception {
		ServerStub.start();
		Activity last = follow(launch(), RecordListActivity.class, 30000);
		assertEquals(RecordListActivity.class, last.getClass());
	}

	/** Android's launcher: the MAIN / LAUNCHER activity of the manifest. */
	public Activity launch() throws Exception {
		settings();
		host();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
	}

	/** This machine's settings: the course GIF (a fixed IP in the code) comes from the server stand-in. */
	public static void settings() {
		Constants.URL_COURSE_GIF = "http://images.example/images/course_show.gif";
	}

	/** The host's pieces that Robolectric lacks: the media store. */
	public static void host() {
		Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
	}

	/** The host's media store, which the camera intent's file: address goes through: it answers a scan with the file. */
	public static class MediaStand extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private Activity start(Intent intent) throws Exception {
		if (!started.isEmpty()) {
			picture(started.get(started.size() - 1).get());
		}
		for (ActivityController<? extends Activity> c : started) {
			if (!c.get().isFinishing()) {
				c.pause().stop();
			}
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		started.add(c);
		idle(100);
		show(c.get());
		return c.get();
	}

	/**
	 * Lets the app run and starts each activity it asks for, until {@code until} is on screen, the
	 * app has closed (the current activity finished and started none) or nothing happens for
	 * {@code quietMs} of real time. Returns the activity on screen at the end.
	 */
	public Activity follow(Activity current, Class<? extends Activity> until, long quietMs) throws Exception {
		long end = System.currentTimeMillis() + quietMs;
		while (current.getClass() != until && System.currentTimeMillis() < end) {
			idle(100);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() == null) {
				// camera, gallery, package installer: no activity of this app
				System.out.println("handed to another program: " + next.toUri(0));
				handedOn.add(next);
			} else if (next != null) {
				current = start(next);
				end = System.currentTimeMillis() + quietMs;
			} else if (current.isFinishing()) {
				System.out.println("app closed: " + current.getClass().getSimpleName() + " finished");
				break;
			}
		}
		picture(current);
		return current;
	}

	/** Runs the main looper while {@code ms} pass, in step with the real time that background work takes. */
	public static void idle(long ms) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Thread.sleep(ms);
	}

	private void show(Activity activity) throws Exception {
		View title = activity.findViewById(com.briretor.ui.R.id.title_bar_name);
		CharSequence text = title instanceof TextView ? ((TextView) title).getText() : activity.getTitle();
		System.out.println("screen " + started.size() + ": " + activity.getClass().getSimpleName() + " \"" + text + "\"");
	}

	/** Draws the screen as it is when the host leaves it, or at the end. */
	private void picture(Activity activity) throws Exception {
		if (!pictures) {
			return;
		}
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, started.size() + "-" + activity.getClass().getSimpleName() + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
