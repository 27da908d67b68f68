/*
 * Stand-in for the ad SDK's request (no ad service is rebuilt here): built empty, asks for
 * nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
