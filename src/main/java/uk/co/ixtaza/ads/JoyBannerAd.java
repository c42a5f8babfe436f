/*
 * Chooses which banner adapter backs the ad and routes show, close and destroy calls to it.
 * initBannerAd builds a key from its id plus "_type" and looks the type up in JoyAdPriorityPref,
 * falling back to JoyAdProperty. It then records the choice in mBannerType, which showBannerAd
 * uses to dispatch. The AdMob adapter is created once and reused by later initialisations.
 */
package uk.co.ixtaza.ads;

import android.app.Activity;

import uk.co.ixtaza.ads.bannerads.JoyBannerAdAdapter;
import uk.co.ixtaza.ads.bannerads.JoyBannerAdAdmob;
import uk.co.ixtaza.ads.mix.JoyAdPriorityPref;
import uk.co.ixtaza.ads.mix.JoyAdProperty;

public class JoyBannerAd extends JoyBannerAdInitilizer{
	private final static String TAG = "JoyBannerAd";
	Activity mActivity;
	private String mBannerType = "banner";
	private boolean mFirstAdmob = true;
	private boolean mFirstSprinkle = true;
	JoyBannerAdAdapter mBanner = null;
	JoyBannerAdAdapter mSBanner = null; 
	public JoyBannerAd() 
	{
	}

	public void initBannerAd(Activity activity, JoyBannerAdPosition position) {
		initBannerAd(activity, position,"admob_id");
	}

	@Override
	public void initBannerAd(Activity activity, JoyBannerAdPosition position,String bannerType) {

		mActivity = activity;
		// Runs before any JoyAdProperty lookup here, including the one JoyBannerAdAdmob's field
		// initialiser makes when it is constructed below.
		JoyAdProperty.setReadContext(mActivity);
		// With the two-argument overload this is "admob_id_type".
		String strBannerType = bannerType + "_type";
		String adType = (null != JoyAdPriorityPref.getBannerType(strBannerType) && !JoyAdPriorityPref.getBannerType(strBannerType).trim().equals(""))? 
						 JoyAdPriorityPref.getBannerType(strBannerType) : JoyAdProperty.get(strBannerType);
		// Any value other than "sprinkle" selects the AdMob adapter. The other adapter is released
		// first. No sprinkle adapter is built here, so that choice shows no banner.
		if(adType.trim().equals("sprinkle"))
		{
			if(null != mBanner)mBanner.releaseBannerAd();
			if(mFirstSprinkle)mFirstSprinkle = false;
			if(null != mSBanner)mSBanner.intiBannerAd(mActivity,  position, bannerType);
			mBannerType = "sprinkle";
		}else{
			if(null != mSBanner)mSBanner.releaseBannerAd();
			// Keeps a single JoyBannerAdAdmob. Re-initialising reuses it, and that adapter decides
			// for itself whether to rebuild its views.
			if(mFirstAdmob)
			{
				mBanner = new JoyBannerAdAdmob();
				mFirstAdmob = false;
			}
			mBanner.intiBannerAd(mActivity,  position, bannerType);
			mBannerType = "admob";
		}		
	}

	@Override
	public void showBannerAd() {

		// Until initBannerAd has run, mBannerType is still "banner", so neither branch shows
		// anything.
		if(mBannerType.trim().equals("sprinkle") && null != mSBanner)mSBanner.showBannerAd();
		if(mBannerType.trim().equals("admob"))mBanner.showBannerAd();
	}
	
	@Override
	public void closeBannerAd() {
		if(null != mBanner){
			mBanner.closeBannerAd();
		}
	}

	@Override
	public void destroyBannerAd() {
		if(null != mBanner){
			mBanner.releaseBannerAd();
		}		
	}
}
