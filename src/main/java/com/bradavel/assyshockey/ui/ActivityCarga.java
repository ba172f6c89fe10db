package com.bradavel.assyshockey.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradavel.assyshockey.GCMIntentService;

/**
 * Pantalla de inicio: quita la notificación de nuevos datos y abre el selector de liga.
 */
public class ActivityCarga extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Al (re)cargar la aplicación los nuevos datos se descargan, la notificación ya no hace falta
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(GCMIntentService.NOTIFICATION_SYNC_ID);

		startActivity(new Intent(this, ActivityLigaChooser.class));
		finish();
	}
}
