/*
 * Checks the launch screen. The test first posts a notification under the data-sync id, then
 * starts ActivityCarga with the package's launch intent. It expects no notification left
 * afterwards, ActivityLigaChooser as the next started activity, and the launch screen finishing.
 */
package com.bradavel.assyshockey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bradavel.assyshockey.ui.ActivityCarga;
import com.bradavel.assyshockey.ui.ActivityLigaChooser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

	@Test
	public void elArranqueQuitaLaNotificacionDeDatosYAbreElSelector() {
		Context ctx = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Any notification under this id will do, because only the id matters for the cancel.
		nm.notify(GCMIntentService.NOTIFICATION_SYNC_ID, new Notification());

		ActivityCarga carga = Robolectric.buildActivity(ActivityCarga.class, ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())).setup().get();

		assertEquals(0, shadowOf(nm).size());
		Intent siguiente = shadowOf(carga).getNextStartedActivity();
		assertEquals(ActivityLigaChooser.class.getName(), siguiente.getComponent().getClassName());
		assertTrue(carga.isFinishing());
	}
}
