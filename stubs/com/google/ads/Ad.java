/*
 * Stand-in for the AdMob SDK's com.google.ads.Ad (the ad service is not rebuilt here): what the
 * listener callbacks are given.
 */
package com.google.ads;

public interface Ad {
}
