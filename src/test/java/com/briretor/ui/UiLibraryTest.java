/*
 * Tests the banner, the switch, the animation helpers, string and preference utilities, the image
 * disk cache and the dot indicator under Robolectric with native graphics. Time is driven by
 * idling the paused main looper. Each test gets a freshly set-up Activity from the field
 * initializer. tap, banner and pictureWidth are package-visible so UiExample can reuse them. Tests
 * that load pictures from the server start ServerStub first.
 */
package com.briretor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briretor.ui.entity.BannerEntity;
import com.briretor.ui.utils.AppPreference;
import com.briretor.ui.utils.StringUtils;
import com.briretor.ui.views.DotIndicatorBitmapView;
import com.briretor.ui.views.aios.UISwitch;
import com.briretor.ui.views.aios.UIView;
import com.briretor.ui.views.aios.UIViewAnimation;
import com.briretor.ui.views.banner.BannerView;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.utils.ImageLoaderUtil;
import com.telsavan.lyl.ServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library's controls as a caller uses them, in the app (its start sets up the image loader): banner, switch, dot indicator. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiLibraryTest {

	/**
	 * JUnit creates a new instance for each test method, so no activity state is shared between
	 * tests.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static void idle(long ms) {
		// Advances the main looper's clock by ms, running posted tasks and animation frames that
		// fall due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void tap(View v, float x, float y) {
		// Sends a down and then an up 50 ms later at the same point straight to the view, which
		// its touch handling treats as a tap.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static Bitmap draw(View v) {
		// The view must already be laid out, because createBitmap rejects a width or height of
		// zero.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	static BannerEntity banner(String url) {
		BannerEntity e = new BannerEntity();
		e.imgUrl = url;
		return e;
	}

	/** Width of the picture on the page of {@code e}, once the loader has set one other than the 32 px placeholder (bounded wait). */
	static int pictureWidth(BannerView bannerView, BannerEntity e) throws InterruptedException {
		// The banner is expected to tag each page with its entity, which is how the page is found
		// here.
		ImageView page = (ImageView) bannerView.getViewPager().findViewWithTag(e);
		// Polls up to 250 times with 20 ms sleeps, about 5 s, and idles the looper in between so
		// that loader results posted to the main thread can land. On timeout it returns 32.
		for (int i = 0; i < 250; i++) {
			Drawable d = page.getDrawable();
			if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() != 32) {
				return ((BitmapDrawable) d).getBitmap().getWidth();
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return 32;
	}

	@Test
	public void bannerShowsPagesDotsAdvancesAndReportsClicks() throws Exception {
		ServerStub.start();
		BannerView bannerView = new BannerView(activity);
		activity.setContentView(bannerView);
		List<BannerEntity> clicked = new ArrayList<>();
		bannerView.setViewPagerOnClickListener(clicked::add);
		View dots = bannerView.findViewById(R.id.banner_view_pager_indicator);

		bannerView.setBannerData(Arrays.asList(banner("a.png")));
		// A single entry hides the dots, and two entries show them again.
		assertEquals(View.GONE, dots.getVisibility());
		List<BannerEntity> data = Arrays.asList(banner("images/start_ad.png"), banner("images/course_show.gif"));
		bannerView.setBannerData(data);
		idle(10);
		assertEquals(2, bannerView.getPagerSize());
		assertEquals(View.VISIBLE, dots.getVisibility());
		// These are the widths the two pictures served by ServerStub are expected to decode to.
		assertEquals(72, pictureWidth(bannerView, data.get(0)));
		assertEquals(64, pictureWidth(bannerView, data.get(1)));

		bannerView.startBannerAutoSHow(true);
		// 2100 ms covers one auto-advance to page 1, and the next 2000 ms wrap from the last page
		// back to page 0.
		idle(2100);
		assertEquals(1, bannerView.getCurrentItem());
		idle(2000);
		assertEquals(0, bannerView.getCurrentItem());
		bannerView.startBannerAutoSHow(false);

		// The jump is made without animation, so the tap lands on page 1 and the listener receives
		// exactly that page's entity, once.
		bannerView.setCurrentPager(1, false);
		tap(bannerView.getViewPager(), 20, 20);
		assertEquals(1, clicked.size());
		assertSame(data.get(1), clicked.get(0));
	}

	@Test
	public void switchFlipsOnTapWithItsAnimationAndDrawsEachState() {
		UISwitch sw = new UISwitch(activity);
		LinearLayout root = new LinearLayout(activity);
		root.addView(sw);
		activity.setContentView(root);
		idle(10);
		List<Boolean> changes = new ArrayList<>();
		sw.setOnCheckedChangeListener((button, isChecked) -> changes.add(isChecked));
		Bitmap off = draw(sw);
		View thumb = sw.getChildAt(1);
		// The thumb is child 1 and rests at x 0 while the switch is off.
		assertEquals(0f, thumb.getX(), 0f);

		tap(sw, 45, 30);
		// The state changes only when the animation ends, so right after the tap the switch still
		// reads off.
		assertFalse(sw.isOn());
		idle(400);
		assertTrue(sw.isOn());
		// After 400 ms the thumb has moved 30 px and the listener has heard a single true.
		assertEquals(30f, thumb.getX(), 0f);
		assertEquals(Arrays.asList(true), changes);
		assertFalse(off.sameAs(draw(sw)));

		// A tap further right turns the switch off again, and the final drawing must match the
		// first one pixel for pixel.
		tap(sw, 75, 30);
		idle(400);
		assertFalse(sw.isOn());
		assertEquals(0f, thumb.getX(), 0f);
		assertEquals(Arrays.asList(true, false), changes);
		assertTrue(off.sameAs(draw(sw)));
	}

	private static UIViewAnimation[] fade(View v, float alpha) {
		// A one-element animation array that fades v to the given alpha.
		return new UIViewAnimation[] {new UIViewAnimation(v).alpha(alpha)};
	}

	@Test
	public void cancelledAnimationUnblocksTouchesOnce() {
		View v = new View(activity);
		activity.setContentView(v);
		// Cancelling one animation must not clear the touch block held by another that is still
		// running. Once the running one ends, within the 400 ms idled after it, the block must be
		// gone. The second pair checks the same through the overload that takes an interpolator.
		UIView.animateWithDuration(300, 0, 0, fade(v, 0f), null).cancel();
		UIView.animateWithDuration(300, 0, 0, fade(v, 1f), null);
		assertTrue(UIView.isUserInteractionBlocked());
		idle(400);
		UIView.animateWithDuration(300, 0, new LinearInterpolator(), 0, fade(v, 0f), null).cancel();
		UIView.animateWithDuration(300, 0, new LinearInterpolator(), 0, fade(v, 1f), null);
		assertTrue(UIView.isUserInteractionBlocked());
		idle(400);
		assertFalse(UIView.isUserInteractionBlocked());
	}

	@Test
	public void animationEdgesAlignWithSizesOfAnotherCount() {
		View v = new View(activity);
		List<Animator> set = new ArrayList<>();
		// commit adds the animators to the list, and setting each fraction to 1 jumps to its end
		// values. Left 10 plus width 50 gives right 60, and bottom 110 minus height 50 gives top
		// 60.
		new UIViewAnimation(v).left(0, 10).width(50).commit(set);
		new UIViewAnimation(v).bottom(100, 110).height(50).commit(set);
		for (Animator a : set) {
			((ValueAnimator) a).setCurrentFraction(1f);
		}
		assertEquals(10, v.getLeft());
		assertEquals(60, v.getRight());
		assertEquals(60, v.getTop());
		assertEquals(110, v.getBottom());
	}

	@Test
	public void maxCountInputKeepsTypedTextUpToTheLimit() {
		// Checks two fixed inputs and their expected outputs.
		assertEquals("abcd", StringUtils.getStringByType("abcde", 4, 2, 3));
		assertEquals("acd", StringUtils.getStringByType("acd", 10, 1, 0));
	}

	@Test
	public void preferenceDumpIsWrittenToTheAppsOwnFolder() throws Exception {
		AppPreference.setToken(activity, "t1");
		// The dump is expected in the app's files folder as app_preference.txt, with the token
		// written as token=t1.
		AppPreference.dump2SdCard(activity);
		String dump = new String(Files.readAllBytes(new File(activity.getFilesDir(), "app_preference.txt").toPath()), "UTF-8");
		assertTrue(dump.contains("token=t1"));
	}

	@Test
	public void imageDiskCacheKeepsToItsFileCount() throws Exception {
		DiskCache cache = ImageLoaderUtil.getImageLoader(activity).getDiskCache();
		// Saves 101 entries, one more than the 100 files the cache is expected to keep.
		for (int i = 0; i <= 100; i++) {
			cache.save("u" + i, new ByteArrayInputStream(new byte[1]), null);
		}
		File[] kept = null;
		// Trimming may finish later, so the test polls up to 250 times at 20 ms and leaves journal
		// files out of the count.
		for (int i = 0; i < 250 && (kept = cache.getDirectory().listFiles((dir, name) -> !name.startsWith("journal"))).length > 100; i++) {
			Thread.sleep(20);
		}
		assertTrue(kept.length <= 100);
	}

	@Test
	public void bannerShowsNewEntriesAndStopsAutoShowWhileDetached() {
		BannerView bannerView = new BannerView(activity);
		activity.setContentView(bannerView);
		bannerView.setBannerData(Arrays.asList(banner("a.png"), banner("b.png")));
		idle(10);
		List<BannerEntity> data = Arrays.asList(banner("c.png"), banner("d.png"));
		// Replacing the data must rebuild the pages, so the first new entry's page can be found by
		// its tag.
		bannerView.setBannerData(data);
		idle(10);
		assertNotNull(bannerView.getViewPager().findViewWithTag(data.get(0)));

		bannerView.startBannerAutoSHow(true);
		// Detaching the banner by replacing the content stops auto show, so 2100 ms pass with no
		// advance. Reattaching resumes it, and the next 2100 ms bring page 1.
		activity.setContentView(new View(activity));
		idle(2100);
		assertEquals(0, bannerView.getCurrentItem());
		activity.setContentView(bannerView);
		idle(2100);
		assertEquals(1, bannerView.getCurrentItem());
		bannerView.startBannerAutoSHow(false);
	}

	@Test
	public void dotIndicatorDrawsTheCurrentDotOn() {
		DotIndicatorBitmapView dots = new DotIndicatorBitmapView(activity, null);
		dots.setSize(3);
		dots.setCurrent(1);
		dots.measure(0, 0);
		dots.layout(0, 0, dots.getMeasuredWidth(), dots.getMeasuredHeight());
		Bitmap b = draw(dots);
		// The test assumes each of the 3 slots is one dot plus 20 px, starting 10 px in, with 3 px
		// of vertical padding. For example, a measured width of 90 gives dotW 10 and sample points
		// at x 15, 45 and 75.
		int dotW = (dots.getMeasuredWidth() / 3) - 20;
		int y = 3 + (dots.getMeasuredHeight() - 6) / 2;
		int first = b.getPixel(10 + dotW / 2, y);
		int second = b.getPixel(10 + dotW + 20 + dotW / 2, y);
		int third = b.getPixel(10 + 2 * (dotW + 20) + dotW / 2, y);
		// The two dots that are not current draw alike, and the current one differs from them.
		assertEquals(first, third);
		assertTrue(first != second);
	}
}
