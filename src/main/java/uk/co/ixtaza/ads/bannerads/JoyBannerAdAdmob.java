/*
 * Shows an AdMob banner with a close button in an overlay layout added to the activity's content,
 * and refreshes it on a timer. intiBannerAd reads tuning values from JoyAdProperty, builds the
 * close button and calls initUi, which creates the AdView, places the overlay and starts a Timer.
 * While showBannerAd has set mCanShow, each tick may request an ad and start a countdown that
 * reveals the overlay. All visibility changes go through setShow, which posts them to the UI
 * thread.
 */
package uk.co.ixtaza.ads.bannerads;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

import uk.co.ixtaza.ads.JoyBannerAdPosition;
import uk.co.ixtaza.ads.mix.JoyAdProperty;
import uk.co.ixtaza.ads.mix.JoyAdUtils;

public class JoyBannerAdAdmob extends JoyBannerAdAdapter {
	
	private static final int GOOGLE_ADMOB_BANNER_WIDTH_MAX_BANNER = 640;
	private static final int GOOGLE_ADMOB_BANNER_WIDTH_MAX = 750;
	private static final int GOOGLE_ADMOB_BANNER_WIDTH_MAX_IAB = 750;
	private String mAdmobId = null;
	private String ADMOB_ID_PLAY = "YOUR_ADMOB_ID_PLAY";
	private String ADMOB_ID_PLAY_MED = "YOUR_ADMOB_ID_PLAY_MED";
	private String ADMOB_ID_AMAZON = "YOUR_ADMOB_ID_AMAZON";
	private String ADMOB_ID_AMAZON_MED = "YOUR_ADMOB_ID_AMAZON_MED";
	private String ADMOB_ID_OPERA = "YOUR_ADMOB_ID_OPERA";
	private String ADMOB_ID_OPERA_MED = "YOUR_ADMOB_ID_OPERA_MED";
	/**
	 * Refresh period in milliseconds for the request Timer. Configuration can only raise it, and
	 * the value persists across re-initialisations.
	 */
	private int mIntervalTime = 30000;
	/**
	 * Delay in milliseconds from a request until StartReviewTimer reveals the overlay. It follows
	 * the same raise-only rule as mIntervalTime.
	 */
	private int mReviewTime = 30000;
	private boolean mInitComplete = false;
	String TAG = "JoyBannerAdAdmob";
	
	/**
	 * Read once, when the object is constructed. admobIfClose uses it as the percentage of ticks
	 * that skip a request.
	 */
	private String admobCloseChance = JoyAdProperty.get("admob_close");

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams wmParams = null;
	private Activity mActivity = null;
	private boolean mbShow = false;

	private Timer timer = null;
	
	boolean mRequestDone = false;
	/**
	 * Set by releaseBannerAd. While it is true, intiBannerAd rebuilds even for the same type, and
	 * the next received ad is shown with its close button, after which the flag is cleared.
	 */
	boolean mHaveShowBanner = false;
	RelativeLayout mFinalLayout = null;
	private Drawable mDrawable = null;
	AdView mAdView = null;
	ImageButton mCloseBtn = null;
	/**
	 * Visibility that setShow restores to the close button on each show. Once the user taps close
	 * it stays GONE for later shows.
	 */
	private int nCloseBtnVisibility = View.VISIBLE;
	
	boolean mCanShow = false;
	JoyBannerAdPosition mPosition = JoyBannerAdPosition.POS_MID_TOP ;
	private String mBannerType = "start";
	int mScreenWidth = 0;
	int mScreenHeight = 0;

	private int mAdmobCloseSizeLevel = 2;
	private int mHShift = 0;
	private int mVShift = 0;

	/**
	 * True only for large or xlarge screen layouts at the default 160 dpi density. A large screen
	 * at 240 dpi gives false.
	 */
	private boolean isTablet()
	{
		boolean xlarge = ((mActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((mActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
		boolean mdpi = (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT);

		if ((xlarge || large) && mdpi) {
			return true;
		}

		return false;
	}

	private void initUi() 
    {
    	 // Sized to the close image's intrinsic size, so mDrawable must be set before this method
    	 // runs, as intiBannerAd does.
    	 RelativeLayout.LayoutParams closeparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		 closeparams.addRule(RelativeLayout.ALIGN_TOP);
		 closeparams.addRule(RelativeLayout.ALIGN_RIGHT);
		 closeparams.width = mDrawable.getIntrinsicWidth();
		 closeparams.height = mDrawable.getIntrinsicHeight();
    	mAdView = new AdView(mActivity, AdSize.BANNER, mAdmobId);
    	mAdView.setId(999);
    	// Only onReceiveAd acts. A failed load is ignored, and a later timer tick may request
    	// again.
    	mAdView.setAdListener(new AdListener() 
    	{            
    		@Override
    		public void onPresentScreen(Ad ad) 
    		{
    			Log.i(TAG, "initUI::onPresentScreen()");
    		}            
    		
    		@Override
    		public void onLeaveApplication(Ad ad) 
    		{
    		}            
    		
    		@Override
    		public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) 
    		{
    		}            
    		
    		@Override
    		public void onDismissScreen(Ad ad) 
    		{
    		}            
    		
    		@Override
    		public void onReceiveAd(Ad ad) 
    		{  
    			Log.i(TAG, "request success");
    			mRequestDone = true;
    			if(mHaveShowBanner) 
    			{
    				showBannerAd();
        			mCloseBtn.setVisibility(View.VISIBLE);
    				mHaveShowBanner = false;
    			}
    		}        
    	}); 	
    	FrameLayout.LayoutParams admobparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
    			ViewGroup.LayoutParams.WRAP_CONTENT);
        
		int curLongSize = mScreenWidth > mScreenHeight ? mScreenWidth : mScreenHeight;
	
		if(curLongSize>GOOGLE_ADMOB_BANNER_WIDTH_MAX) { // Very large screen...
		}
		Log.d(TAG, "AdView.getWidth(): " + mAdView.getWidth());
		FrameLayout.LayoutParams limits = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
    			ViewGroup.LayoutParams.WRAP_CONTENT);
		// Gravity anchors the overlay, and the configured shifts become margins: right-aligned
		// positions use rightMargin, bottom positions use bottomMargin, and top or vertically
		// centred ones use topMargin. For example, POS_DOWN_RIGHT with shifts 10 and 20 sits 10px
		// from the right and 20px from the bottom.
		switch (mPosition) {
		case POS_UP_LEFT:
			limits.gravity = Gravity.LEFT|Gravity.TOP;
			limits.leftMargin = mHShift;
			limits.topMargin = mVShift;
			break;
		case POS_MID_TOP:
			limits.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
			limits.leftMargin = mHShift;
			limits.topMargin = mVShift;
			break;
		case POS_UP_RIGHT:
			limits.gravity = Gravity.RIGHT|Gravity.TOP;
			limits.rightMargin = mHShift;
			limits.topMargin = mVShift;
			break;
		case POS_LEFT_MID:
			limits.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
			limits.leftMargin = mHShift;
			limits.topMargin = mVShift;
			break;
		case POS_MID:
			limits.gravity = Gravity.CENTER;
			limits.leftMargin = mHShift;
			limits.topMargin = mVShift;
			break;
		case POS_RIGHT_MID:
			limits.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
			limits.rightMargin = mHShift;
			limits.topMargin = mVShift;
			break;
		case POS_DOWN_LEFT:
			limits.gravity = Gravity.LEFT|Gravity.BOTTOM;
			limits.leftMargin = mHShift;
			limits.bottomMargin = mVShift;
			break;
		case POS_MID_DOWN:
			limits.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
			limits.leftMargin = mHShift;
			limits.bottomMargin = mVShift;
			break;
		case POS_DOWN_RIGHT:
			limits.gravity = Gravity.RIGHT|Gravity.BOTTOM;
			limits.rightMargin = mHShift;
			limits.bottomMargin = mVShift;
			break;
		default:
			limits.gravity = Gravity.LEFT|Gravity.TOP;
			limits.rightMargin = mHShift;
			limits.bottomMargin = mVShift;
			break;
		}
		mFinalLayout = new RelativeLayout(mActivity);
		mFinalLayout.setId(990);
		mFinalLayout.removeAllViewsInLayout();	
		mFinalLayout.addView(mAdView, admobparams);
		mFinalLayout.addView(mCloseBtn, closeparams);
        Log.d(TAG, mActivity.toString());
		// Adds the overlay on top of the existing content rather than replacing it.
		mActivity.addContentView(mFinalLayout, limits);
        mInitComplete = true;
        
        // The first tick comes after one second, then every mIntervalTime ms; with the 30000
        // default that is 1s, 31s, 61s and so on.
        timer = new Timer();
        timer.schedule(new RequestTask(), 1000, mIntervalTime);
        mFinalLayout.setVisibility(View.GONE);
        Log.d(TAG, "init end");
    }

	/**
	 * Runs on the Timer thread, so the ad load is posted to the UI thread. A request needs
	 * mCanShow and a passing roll in admobIfClose.
	 */
	class RequestTask extends TimerTask {

		public void run() {
			if (mCanShow) {
				if (admobIfClose(admobCloseChance)) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								Log.d(TAG, "request new ad");
								AdRequest request = new AdRequest();
								mAdView.loadAd(request);
								// Started on the UI thread after each load, so the overlay is
								// revealed after mReviewTime whether or not this request filled.
								StartReviewTimer();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
				}
			}
		}
	}

	public void StartReviewTimer()
	{
		new CountDownTimer(mReviewTime, 1000) 
		{
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				if (mCanShow) 
				{
					setShow(true);
					RealShow();
				}
			}
		}.start();
	}
	
    final void request() {
    	if (null != mAdView)
    	{
    		mActivity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				Log.d(TAG, "request new ad");
    				AdRequest request = new AdRequest(); 
    				mAdView.loadAd(request);
    			}
    		});
    	}
        
    }


    public void RealShow()
    {
    	setShow(true);
    }
    
    public JoyBannerAdAdmob() {
		super();
		
	}
    
    /**
     * Rolls randn uniformly in 1..100 and returns true, meaning request, when probability is null,
     * blank or below the roll. With "30", rolls 31..100 pass, so about 70% of ticks request; "100"
     * never passes and "0" always does. A non-numeric value makes Integer.parseInt throw.
     */
    public boolean admobIfClose(String probability)
    {
    	int randn = (int)(Math.random()*100) + 1;

		Log.d(TAG, "admobIfClose probability = " + probability);
		Log.d(TAG, "randn probability = " + randn);
		
    	if( probability == null || probability.trim().equals("")
    			|| (Integer.parseInt(probability) < randn))
    	{
    		return true;
    	}
    	
    	return false;
    }
    
	@Override
	public void intiBannerAd(Activity activity, JoyBannerAdPosition position, String bannerType) {
		
		try 
    	{
    		// Rebuilds only when the type changes or a release has happened. Otherwise the call
    		// does nothing.
    		if(!bannerType.trim().equals(mBannerType) ||  mHaveShowBanner) 
    		{
    			// Tears down any previous AdView and timer first. This also sets mHaveShowBanner,
    			// so the first ad of the new view is shown.
    			releaseBannerAd();
    			mActivity = activity;
    			mPosition = position;
    			mAdmobId = ADMOB_ID_PLAY_MED;
    			mBannerType = bannerType;
    			
		        DisplayMetrics displayMetrics = new DisplayMetrics(); 
				mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); 
				
				mScreenWidth = displayMetrics.widthPixels;
				mScreenHeight = displayMetrics.heightPixels;

    			if(null != mAdmobId && !mAdmobId.trim().equals(""))
    			{
	    			String value = JoyAdProperty.get("admob_interval");
	    			if(null != value && !value.trim().equals(""))
	    			{
	    				int time = Integer.parseInt(value);
	    				// Only values above the current interval are taken: "45000" gives 45000
	    				// ms, while "10000" leaves it at 30000.
	    				if(0 < time && time>mIntervalTime) mIntervalTime = time;
	    			}

	    			String strReview = JoyAdProperty.get("admob_Review");
	    			if(null != strReview && !strReview.trim().equals(""))
	    			{     				
	    				int nReview = Integer.parseInt(strReview);
	    				if(0 < nReview && nReview>mReviewTime) mReviewTime = nReview;
	    			}
	    			
	    			String sizelevel = JoyAdProperty.get("admob_close_sizelevel");
	    			if(null != sizelevel && !sizelevel.trim().equals(""))
	    			{     				
	    				mAdmobCloseSizeLevel = Integer.parseInt(sizelevel);
	    			}
	    			
	    			String hShift = JoyAdProperty.get("admob_close_hShift");
	    			if(null != hShift && !hShift.trim().equals(""))
	    			{     				
	    				// Clamped to 0..750; for example, -5 becomes 0 and 900 becomes 750, and
	    				// the vertical shift below is clamped to 0..320 the same way.
	    				mHShift = Integer.parseInt(hShift);
	    				if(mHShift<=0)mHShift = 0;
	    				if(mHShift>=GOOGLE_ADMOB_BANNER_WIDTH_MAX) mHShift = GOOGLE_ADMOB_BANNER_WIDTH_MAX;
	    			}
	    			String vShift = JoyAdProperty.get("admob_close_vShift");
	    			if(null != vShift && !vShift.trim().equals(""))
	    			{     				
	    				mVShift = Integer.parseInt(vShift);
	    				if(mVShift<=0)mVShift = 0;
	    				if(mVShift>=320) mVShift = 320;
	    			}
    			}
    			mDrawable = JoyAdUtils.GetPicFromFile(mActivity, "close.png", mAdmobCloseSizeLevel);
    			mCloseBtn = new ImageButton(mActivity);
    			mCloseBtn.setBackgroundDrawable(mDrawable);
    			mCloseBtn.setOnClickListener(new OnClickListener()
    			{
					@Override
					public void onClick(View v) 
					{
						// Clearing mCanShow stops both timer requests and pending review reveals
						// until showBannerAd is called again.
						mCanShow = false;
						setShow(false);
						if(mCloseBtn != null) mCloseBtn.setVisibility(nCloseBtnVisibility = View.GONE);
					}
    			});
    			mCloseBtn.setVisibility(View.GONE);
    			initUi();
    		}
    	}
    	catch (Exception e) {
    		// Any failure here, such as a non-numeric property value, ends setup before initUi is
    		// reached.
    		e.printStackTrace();
    	}
		
	}

	@Override
	public void releaseBannerAd() {
		
		try
		{
			// Does nothing before the first initUi, and any exception here is swallowed.
			if (null != mAdView)
			{
				setShow(false);
				mHaveShowBanner = true;
				timer.cancel();
				// Only the overlay's children are removed. The empty overlay stays in the
				// activity, and the next initUi adds another.
				mFinalLayout.removeAllViews();
				mAdView.removeAllViewsInLayout();
				mAdView.destroy();
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Callable from any thread because the visibility change is posted to the UI thread. mbShow is
	 * updated at once, before that post runs.
	 */
	public synchronized void setShow(boolean b) {

		if (b)
		{
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(null != mFinalLayout )
					{
						Log.d(TAG, "setShow :" + "mFinalLayout.setVisibility(View.VISIBLE)");
						mFinalLayout.setVisibility(View.VISIBLE);
						if(mCloseBtn != null) mCloseBtn.setVisibility(nCloseBtnVisibility);						
					}
				}
			});
			
		} else {

			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(null != mFinalLayout )mFinalLayout.setVisibility(View.GONE); 
				}
			});
		}

		mbShow = b;
	}
	@Override
	public void showBannerAd() 
	{

		Log.d(TAG, "start show banner");
		// Before initUi has finished, this call is dropped, not queued.
		if (mInitComplete) {
			Log.d(TAG, "real show banner");
			// Enables timer requests and makes the overlay visible at once, even before any ad has
			// been received.
			mCanShow = true;
			setShow(true);
		}
	}

	@Override
	public void closeBannerAd() {
		// Stops future requests and reveals. The Timer keeps running and resumes requesting once
		// showBannerAd sets mCanShow again.
		mCanShow = false;
		setShow(false);		
	}
}
