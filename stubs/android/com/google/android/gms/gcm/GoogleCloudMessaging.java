package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Cloud Messaging: registration gives a new random registration id; messages
 * are delivered by whoever plays the host, as the com.google.android.c2dm.intent.RECEIVE broadcast.
 */
public class GoogleCloudMessaging {
	private static GoogleCloudMessaging instance;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) instance = new GoogleCloudMessaging();
		return instance;
	}

	public String register(String... senderIds) throws IOException {
		return "stub-" + UUID.randomUUID();
	}
}
