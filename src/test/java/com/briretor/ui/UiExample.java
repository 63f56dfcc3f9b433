/*
 * Builds a screen with a banner 200 px tall above a switch, loads two pictures served by
 * ServerStub into the banner, and captures the screen twice. The first capture comes after the
 * pictures load. The second comes after auto show has started, the switch has been tapped and 2.6
 * s of main-looper time have passed. Each capture prints a one-line summary and writes the drawn
 * window as a PNG. The final assertions check that the switch ended on and the banner stepped to
 * its second page.
 */
package com.briretor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import com.briretor.ui.entity.BannerEntity;
import com.briretor.ui.views.aios.UISwitch;
import com.briretor.ui.views.banner.BannerView;
import com.telsavan.lyl.AppStart;
import com.telsavan.lyl.ServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The library's example: a screen with a banner of two pictures from the server and a switch that
 * is flipped. Prints what the screen shows and draws it to target/ui-example-<n>.png, before and
 * after the flip and the banner's first step. Run with {@code mvn -B test -Dtest=UiExample}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiExample {

	@Test
	public void show() throws Exception {
		ServerStub.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout screen = new LinearLayout(activity);
		screen.setOrientation(LinearLayout.VERTICAL);
		BannerView bannerView = new BannerView(activity);
		screen.addView(bannerView, LinearLayout.LayoutParams.MATCH_PARENT, 200);
		UISwitch sw = new UISwitch(activity);
		screen.addView(sw);
		activity.setContentView(screen);
		List<BannerEntity> data = Arrays.asList(UiLibraryTest.banner("images/start_ad.png"),
				UiLibraryTest.banner("images/course_show.gif"));
		bannerView.setBannerData(data);
		// Gives the banner time to lay out its pages before their pictures are looked up.
		AppStart.idle(100);
		for (BannerEntity e : data) {
			// pictureWidth waits for each picture to replace the 32 px placeholder, so the printed
			// widths show whether loading worked.
			System.out.println("banner page " + e.imgUrl + ": picture " + UiLibraryTest.pictureWidth(bannerView, e) + " px wide");
		}
		print(activity, bannerView, sw, 1);

		bannerView.startBannerAutoSHow(true);
		// The tap lands at the point that UiLibraryTest also uses to turn the switch on.
		UiLibraryTest.tap(sw, 45, 30);
		// 2600 ms covers both the switch animation and one auto-advance of the banner.
		AppStart.idle(2600);
		print(activity, bannerView, sw, 2);
		assertTrue(sw.isOn());
		assertEquals(1, bannerView.getCurrentItem());
	}

	private static void print(Activity activity, BannerView bannerView, UISwitch sw, int n) throws Exception {
		View dots = bannerView.findViewById(R.id.banner_view_pager_indicator);
		// The page number is printed from 1, so item 0 reads "page 1 of 2". The dots are mentioned
		// only while they are visible.
		System.out.println("screen " + n + ": banner page " + (bannerView.getCurrentItem() + 1) + " of " + bannerView.getPagerSize()
				+ (dots.getVisibility() == View.VISIBLE ? ", dots shown" : "") + "; switch " + (sw.isOn() ? "on" : "off"));
		View decor = activity.getWindow().getDecorView();
		// The bitmap matches the decor view's size, so the whole window is drawn, including
		// anything around the content.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Files go under target, which must already exist, as it does during a Maven build. PNG is
		// lossless, so the quality value of 100 has no effect.
		try (FileOutputStream out = new FileOutputStream(new File("target", "ui-example-" + n + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
