package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics v3's tracker: hits are logged, never sent.
 */
public class Tracker {
	public void send(Map<String, String> params) {
		Log.i("Tracker", "hit " + params);
	}
}
