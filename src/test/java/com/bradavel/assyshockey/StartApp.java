package com.bradavel.assyshockey;

import static com.bradavel.assyshockey.Pruebas.abrir;
import static com.bradavel.assyshockey.Pruebas.siguiente;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradavel.assyshockey.ui.ActivityLigaChooser;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, not a test: Robolectric plays Android and launches the launcher activity with
 * the stand-in league server behind it, follows the app screen by screen (chooser, OK Liga,
 * loading, league, first match, top team) and prints the texts each screen shows.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("Servidor de ligas: " + Pruebas.servidor().url());
		Context ctx = RuntimeEnvironment.getApplication();
		Activity a = mostrar(abrir(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())).get());
		a = mostrar(abrir(siguiente(a)).get());
		ActivityLigaChooser chooser = (ActivityLigaChooser) a;
		System.out.println("> pulsa OK Liga");
		chooser.findViewById(R.id.button_okliga).performClick();
		a = mostrar(abrir(siguiente(chooser)).get());
		a = mostrar(abrir(siguiente(a)).get());
		ListView partidos = a.findViewById(android.R.id.list);
		System.out.println("> pulsa el primer partido");
		partidos.performItemClick(null, 0, partidos.getAdapter().getItemId(0));
		mostrar(abrir(siguiente(a)).get());
		System.out.println("> pulsa la pestaña Clasificación y el primer equipo");
		((SherlockFragmentActivity) a).getSupportActionBar().setSelectedNavigationItem(1);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ListView tabla = (ListView) ((ViewGroup) ((ViewPager) a.findViewById(R.id.pager)).getChildAt(1)).findViewById(android.R.id.list);
		tabla.performItemClick(null, 0, tabla.getAdapter().getItemId(0));
		mostrar(abrir(siguiente(a)).get());
	}

	private static Activity mostrar(Activity a) throws InterruptedException {
		// Loaders work on background threads: give them real time along with the looper's
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
			Thread.sleep(25);
		}
		String sb = Pruebas.textos(a.getWindow().getDecorView());
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) sb += "\n  [dialogo]" + Pruebas.textos(d.getWindow().getDecorView());
		System.out.println("== " + a.getClass().getSimpleName() + ":" + sb);
		return a;
	}
}
