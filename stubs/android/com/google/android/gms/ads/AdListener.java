package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services' ad listener: callbacks the app may override.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
