/*
 * Drives the ad banner helper under Robolectric in a landscape activity. The first test moves the
 * main looper past the banner's delayed request and its reveal, then checks that both the close
 * control and CloseBannerAd hide the banner. It also checks that after DestroyBannerAd,
 * GetInstance hands out a new object. The second test stores a preference under joyad and checks
 * that no banner view is added. shot draws the decor view into a bitmap and saves it as a PNG.
 */
package uk.co.ixtaza.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

/**
 * The banner helper's example: shows a banner over an activity through AdunionIns, closes it and
 * destroys it, writing what the screen shows to target/ads (or -Dout). -Dposition picks the place.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AdExampleTest {

	/**
	 * The default is target/ads, relative to the working directory, and -Dout=dir redirects the
	 * screenshots.
	 */
	private final File out = new File(System.getProperty("out", "target/ads"));

	@Test
	public void showsClosesAndDestroysABanner() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View content = new View(activity);
		content.setBackgroundColor(Color.rgb(0x20, 0x30, 0x50));
		activity.setContentView(content);
		// valueOf throws IllegalArgumentException if -Dposition names no JoyBannerAdPosition
		// constant.
		JoyBannerAdPosition position = JoyBannerAdPosition.valueOf(System.getProperty("position", "POS_MID_DOWN"));

		AdunionIns ads = AdunionIns.GetInstance(activity);
		ads.ShowBannerAd(position);
		// The first request goes out a second after the banner is built; it is revealed, with its
		// close button, 30 seconds after that.
		shadowOf(Looper.getMainLooper()).idle();
		SystemClock.sleep(1500);
		// The 1.5 s sleep and this 31 s idle take the clock past both the one-second request delay
		// and the 30-second reveal, each with a margin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		// The cast assumes the view with id 990 is a ViewGroup whose second child is the close
		// control.
		View banner = activity.findViewById(990);
		View close = ((ViewGroup) banner).getChildAt(1);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.VISIBLE, close.getVisibility());
		shot(activity, "shown");

		// performClick runs the close listener at once, and idle then runs anything it posted
		// before the visibility check.
		close.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());
		shot(activity, "closed");

		// The check below uses the old banner reference, so it passes only if showing again reuses
		// the same view.
		ads.ShowBannerAd(position);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		ads.CloseBannerAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());

		ads.DestroyBannerAd();
		// Once destroyed, GetInstance returns a new instance. That one is destroyed too, so no
		// banner is left behind.
		assertNotSame(ads, AdunionIns.GetInstance(activity));
		AdunionIns.GetInstance(activity).DestroyBannerAd();
	}

	@Test
	public void theSprinkleSettingShowsNoBanner() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// commit() writes synchronously, so the setting is stored before the helper is created.
		activity.getSharedPreferences("joyad", Context.MODE_PRIVATE).edit().putString("admob_id_type", "sprinkle").commit();
		AdunionIns ads = AdunionIns.GetInstance(activity);
		ads.ShowBannerAd(JoyBannerAdPosition.POS_MID_DOWN);
		shadowOf(Looper.getMainLooper()).idle();
		// A null result means no view with the banner's id was ever attached.
		assertNull(activity.findViewById(990));
		ads.DestroyBannerAd();
	}

	private void shot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which follows the 800 x 480 dp mdpi
		// qualifiers in @Config.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		out.mkdirs();
		try (OutputStream stream = new FileOutputStream(new File(out, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
	}
}
