/*
 * Stand-in for the ad SDK's banner size (no ad service is rebuilt here): only the size constant
 * that com.ads.banner.BannerAd uses.
 */
package com.google.android.gms.ads;

public final class AdSize {

	/** The standard banner. */
	public static final AdSize BANNER = new AdSize();
}
