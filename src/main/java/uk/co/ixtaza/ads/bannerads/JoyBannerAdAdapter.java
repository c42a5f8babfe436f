/*
 * Declares the lifecycle each banner network adapter implements: intiBannerAd builds it,
 * showBannerAd and closeBannerAd toggle it, and releaseBannerAd tears it down.
 */
package uk.co.ixtaza.ads.bannerads;

import android.app.Activity;

import uk.co.ixtaza.ads.JoyBannerAdPosition;

public abstract class JoyBannerAdAdapter {
	
	abstract public void intiBannerAd(Activity activity, JoyBannerAdPosition position, String id);
	abstract public void releaseBannerAd();
	abstract public void showBannerAd();
	abstract public void closeBannerAd();

}
