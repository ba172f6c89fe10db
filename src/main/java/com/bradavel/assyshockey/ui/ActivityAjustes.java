/*
 * Shows the notification preference screen built from the preferencias XML resource, and marks it
 * as AppData's current activity while it is in the foreground, clearing that mark on pause.
 */
package com.bradavel.assyshockey.ui;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.bradavel.assyshockey.R;
import com.bradavel.assyshockey.data.AppData;

/**
 * Ajustes de las notificaciones de eventos: sonido, tono, vibración y luz.
 */
public class ActivityAjustes extends SherlockPreferenceActivity {

	/**
	 * addPreferencesFromResource is deprecated on PreferenceActivity; the annotation only hides
	 * that warning.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferencias);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppData.setCurrentActivity(AppData.Activity_Ajustes);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppData.setCurrentActivity(AppData.Null);
	}
}
