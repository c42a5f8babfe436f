/*
 * Keeps one shared banner controller and passes show, close and destroy calls to a JoyBannerAd it
 * owns. GetInstance builds it on first use with the given activity. Later activities are ignored
 * until DestroyBannerAd clears the static reference. The first ShowBannerAd initialises the banner
 * on the UI thread, so only that call's position takes effect.
 */
package uk.co.ixtaza.ads;

import android.app.Activity;

public class AdunionIns {
	static AdunionIns mInstanceAdunion = null;
    Activity mAdAct = null;
    boolean mIsBannerInited = false;
    JoyBannerAd mBanner = null;
    
    private boolean mIsAdInit = false; 
    JoyBannerAdPosition mShowPosition = null;
    
    /**
     * Lazy and unsynchronised. After DestroyBannerAd has run, the next call builds a fresh
     * instance bound to the new activity.
     */
    public static AdunionIns GetInstance(Activity activity)
    {
    	if (null == mInstanceAdunion)
    	{
    		mInstanceAdunion = new AdunionIns(activity);
    	}
    	return mInstanceAdunion;
    }
    
    private AdunionIns(Activity activity)
    {
        if (!mIsAdInit)
        {
        	mIsAdInit = true;
        	mAdAct = activity;
            mBanner = new JoyBannerAd();
        }
    }
    
    public void InitAds()
    {
    }
    
    public void DestroyAd()
    {
        
    }
    
    public void ShowBannerAd(final JoyBannerAdPosition nPosition)
    {

        // Stored here and read later on the UI thread. Once the banner is initialised, later
        // positions are not applied.
        mShowPosition = nPosition;
    	mAdAct.runOnUiThread(new Runnable() 
    						{
							@Override
								public void run() 
    							{
									if (!mIsBannerInited) 
									{
										mBanner.initBannerAd(mAdAct, mShowPosition);
										mIsBannerInited = true;
									}
									if (null != mBanner)
									{
										if (null != mInstanceAdunion)
										{
											mBanner.showBannerAd();
										}
										
									}
    							}
    								});
    }
    
    public void CloseBannerAd()
    {
        if (null != mBanner)
        {
            if (null != mInstanceAdunion)
            {
                mBanner.closeBannerAd();
            }

        }
    }

    public void DestroyBannerAd()
    {
        if (null != mInstanceAdunion)
        {
            if (null != mBanner)
            {
                mIsBannerInited = false;
                mBanner.destroyBannerAd();
                mBanner = null;
                mAdAct = null;
                mInstanceAdunion = null;
                System.gc();
            }
        }
    }
}
