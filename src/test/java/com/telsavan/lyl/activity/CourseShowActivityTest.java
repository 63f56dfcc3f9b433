/*
 * Runs the first-use flow: with ServerStub started and AppStart.settings applied, building
 * ImageActivity on a picture path must start CourseShowActivity. The test builds that screen from
 * the same intent ImageActivity started. It hooks a listener on the GIF view's controller that
 * records the image info and the uptime when the final image is set. It then pumps the main looper
 * until that happens and moves the clock to one millisecond short of seven seconds after it, then
 * to exactly seven. A second ImageActivity built from the same intent must start nothing.
 */
package com.telsavan.lyl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.telsavan.lyl.AppStart;
import com.telsavan.lyl.R;
import com.telsavan.lyl.ServerStub;
import com.telsavan.lyl.activity.mark.ImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** Help: the first marking screen opens the course, whose GIF comes from the server; it closes 7 s after. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseShowActivityTest {

	@Test
	public void firstMarkingShowsTheCourseGifAndClosesItSevenSecondsAfter() throws Exception {
		// The server is started before any activity is built, so the GIF request made while the
		// course screen is set up can be answered.
		ServerStub.start();
		AppStart.settings();
		Intent mark = ImageActivity.getIntent(RuntimeEnvironment.getApplication(),
				new File("stubs/lylserver/www/images/start_ad.png").getAbsolutePath());
		ImageActivity image = Robolectric.buildActivity(ImageActivity.class, mark).setup().get();
		// getNextStartedActivity pops the intent ImageActivity started during setup, and that
		// exact intent is reused below so the course screen gets whatever extras ImageActivity
		// chose.
		Intent help = shadowOf(image).getNextStartedActivity();
		assertEquals(CourseShowActivity.class.getName(), help.getComponent().getClassName());

		CourseShowActivity course = Robolectric.buildActivity(CourseShowActivity.class, help).setup().get();
		// One-element arrays let the anonymous listener, which can only capture effectively final
		// locals, hand back both the image info and the time.
		final ImageInfo[] set = new ImageInfo[1];
		final long[] setAt = new long[1];
		SimpleDraweeView gif = (SimpleDraweeView) course.findViewById(R.id.gif_iv_show);
		((AbstractDraweeController) gif.getController()).addControllerListener(new BaseControllerListener<ImageInfo>() {
			@Override
			public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
				set[0] = info;
				// The time is taken inside the callback, so the seven seconds are counted from
				// when the image was set, not from when the wait loop notices it.
				setAt[0] = SystemClock.uptimeMillis();
			}
		});
		// Up to 500 rounds of idling plus 20 ms of real sleep, about ten seconds, so work done off
		// the main thread has time to finish; if no image is ever set, set[0] stays null and the
		// next line fails with a NullPointerException.
		for (int i = 0; i < 500 && set[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// the served 64x64 GIF, as a still frame
		assertEquals(64, set[0].getWidth());
		assertEquals(64, set[0].getHeight());

		// Example: image set at uptime 1000 and now 1200, so idleFor runs 5799 ms and the clock
		// reaches 6999 after the image, one millisecond short, and the screen must not be
		// finishing yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(setAt[0] + 6999 - SystemClock.uptimeMillis()));
		assertFalse(course.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(course.isFinishing());

		// The same intent again; a null next started activity shows the course is not opened a
		// second time.
		ImageActivity again = Robolectric.buildActivity(ImageActivity.class, mark).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
