/*
 * Stand-in for the AdMob SDK's com.google.ads.AdView (the ad service is not rebuilt here): a view
 * the size of the banner that shows a plain placeholder, and reports each request it is given to
 * its listener as received.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {

	private final int width, height;
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		width = (int) (size.width * density);
		height = (int) (size.height * density);
		setBackgroundColor(Color.rgb(0xF0, 0xC0, 0x30));
		TextView text = new TextView(activity);
		text.setText("Ad");
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.CENTER);
		addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignores the request and reports success at once, whereas the AdMob SDK fetches an ad over
	 * the network and may report onFailedToReceiveAd instead.
	 */
	public void loadAd(AdRequest request) {
		if (listener != null)
			listener.onReceiveAd(this);
	}

	public void destroy() {
		listener = null;
		removeAllViews();
	}
}
