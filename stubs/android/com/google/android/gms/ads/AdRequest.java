package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services' ad request (the real library is not served): it carries
 * nothing, since no ad is ever fetched.
 */
public class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
