/*
 * Stand-in for the AdMob SDK's com.google.ads.AdSize (the ad service is not rebuilt here).
 */
package com.google.ads;

public class AdSize {

	/** 320 x 50 density-independent pixels. */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
