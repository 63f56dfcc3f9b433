package com.briretor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.briretor.ui.entity.BannerEntity;
import com.briretor.ui.views.DotIndicatorBitmapView;
import com.briretor.ui.views.aios.UISwitch;
import com.briretor.ui.views.banner.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library's controls as a caller uses them: banner, switch, dot indicator. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiLibraryJobsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static Bitmap draw(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	private static BannerEntity banner(String url) {
		BannerEntity e = new BannerEntity();
		e.imgUrl = url;
		return e;
	}

	@Test
	public void bannerShowsPagesDotsAdvancesAndReportsClicks() {
		BannerView bannerView = new BannerView(activity);
		activity.setContentView(bannerView);
		List<BannerEntity> clicked = new ArrayList<>();
		bannerView.setViewPagerOnClickListener(clicked::add);
		View dots = bannerView.findViewById(R.id.banner_view_pager_indicator);

		bannerView.setBannerData(Arrays.asList(banner("a.png")));
		assertEquals(View.GONE, dots.getVisibility());
		List<BannerEntity> data = Arrays.asList(banner("a.png"), banner("b.png"));
		bannerView.setBannerData(data);
		idle(10);
		assertEquals(2, bannerView.getPagerSize());
		assertEquals(View.VISIBLE, dots.getVisibility());

		bannerView.startBannerAutoSHow(true);
		idle(2100);
		assertEquals(1, bannerView.getCurrentItem());
		idle(2000);
		assertEquals(0, bannerView.getCurrentItem());
		bannerView.startBannerAutoSHow(false);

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

		tap(sw, 45, 30);
		assertFalse(sw.isOn());
		idle(400);
		assertTrue(sw.isOn());
		assertEquals(Arrays.asList(true), changes);
		assertFalse(off.sameAs(draw(sw)));

		tap(sw, 15, 30);
		idle(400);
		assertFalse(sw.isOn());
		assertEquals(Arrays.asList(true, false), changes);
		assertTrue(off.sameAs(draw(sw)));
	}

	@Test
	public void dotIndicatorDrawsTheCurrentDotOn() {
		DotIndicatorBitmapView dots = new DotIndicatorBitmapView(activity, null);
		dots.setSize(3);
		dots.setCurrent(1);
		dots.measure(0, 0);
		dots.layout(0, 0, dots.getMeasuredWidth(), dots.getMeasuredHeight());
		Bitmap b = draw(dots);
		int dotW = (dots.getMeasuredWidth() / 3) - 20;
		int y = 3 + (dots.getMeasuredHeight() - 6) / 2;
		int first = b.getPixel(10 + dotW / 2, y);
		int second = b.getPixel(10 + dotW + 20 + dotW / 2, y);
		int third = b.getPixel(10 + 2 * (dotW + 20) + dotW / 2, y);
		assertEquals(first, third);
		assertTrue(first != second);
	}
}
