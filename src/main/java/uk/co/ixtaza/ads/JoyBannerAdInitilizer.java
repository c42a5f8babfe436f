/*
 * Declares the initialise, show, close and destroy operations that a banner controller such as
 * JoyBannerAd supplies.
 */
package uk.co.ixtaza.ads;

import android.app.Activity;

public abstract class JoyBannerAdInitilizer {

	abstract public void initBannerAd(Activity activity, JoyBannerAdPosition position, String id);
	abstract public void showBannerAd();
	abstract public void closeBannerAd();
	abstract public void destroyBannerAd();
}
