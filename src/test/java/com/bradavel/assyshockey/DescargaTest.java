/*
 * Robolectric tests for downloading data from the local league server started by Pruebas.servidor.
 * They cover the first download of a competition base and the direct path afterwards, and loading
 * a league's matches, goals and line-ups. They also cover resuming a load left in the background,
 * push registration kept in the "prefs" shared preferences, and the retry and no-network dialogs.
 * Tests redirect the app by changing the system property assyshockey.server.url, and restaurarUrl
 * puts back the running server's address after each test.
 */
package com.bradavel.assyshockey;

import static com.bradavel.assyshockey.Pruebas.abrir;
import static com.bradavel.assyshockey.Pruebas.esperar;
import static com.bradavel.assyshockey.Pruebas.leer;
import static com.bradavel.assyshockey.Pruebas.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.bradavel.assyshockey.net.NetOperator;
import com.bradavel.assyshockey.provider.HockeyProvider;
import com.bradavel.assyshockey.stub.ServidorLiga;
import com.bradavel.assyshockey.ui.ActivityLiga;
import com.bradavel.assyshockey.ui.ActivityLigaCarga;
import com.bradavel.assyshockey.ui.ActivityLigaChooser;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DescargaTest {
	private Context ctx;
	private ContentResolver cr;
	private ServidorLiga servidor;

	@Before
	public void servidor() throws Exception {
		// A fresh server for each test; its address is what restaurarUrl puts back.
		servidor = Pruebas.servidor();
		ctx = RuntimeEnvironment.getApplication();
		cr = ctx.getContentResolver();
	}

	@After
	public void restaurarUrl() {
		// Runs after every test, so a redirected URL does not carry over into the next test.
		System.setProperty("assyshockey.server.url", servidor.url());
	}

	/** Points the app at a server that is not there. */
	private void servidorCaido() throws Exception {
		// Starting a server and stopping it at once gives a real address with nothing listening,
		// so connections to it fail instead of reaching data.
		ServidorLiga caido = ServidorLiga.arrancar();
		caido.parar();
		System.setProperty("assyshockey.server.url", caido.url());
	}

	/**
	 * Waits until the latest alert dialog is showing and is not a ProgressDialog, which is a
	 * subclass of AlertDialog. The result is therefore the error or notice dialog that ends a
	 * download, not the progress dialog.
	 */
	private static AlertDialog dialogoFinal() throws Exception {
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && !(d instanceof ProgressDialog);
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void laPrimeraEleccionDescargaLaBaseYLaSiguienteVaDirecta() throws Exception {
		ActivityLigaChooser chooser = Robolectric.buildActivity(ActivityLigaChooser.class).setup().get();
		// No interstitial ad comes, and the "Cargando..." dialog hides
		Dialog cargando = ShadowDialog.getLatestDialog();
		esperar(() -> !cargando.isShowing());
		chooser.findViewById(R.id.button_okligafem).performClick();
		Intent carga = siguiente(chooser);
		assertEquals(ActivityLigaCarga.class.getName(), carga.getComponent().getClassName());
		assertEquals(100003, carga.getIntExtra("liga", 0));
		// leer returns a column's values, each followed by a comma. After the download the tables
		// hold just this competition's two teams, two players and two rounds, and only the third
		// competition is flagged as downloaded.
		assertEquals("31,32,", leer("equipos", "_id", null));
		assertEquals("3101,3201,", leer("jugadores", "_id", null));
		assertEquals("Jornada 1,Jornada 2,", leer("jornadas", "nombre", null));
		assertEquals("0,0,1,", leer("competiciones", "descargada", null));

		// Already downloaded: the league loading screen opens at once, with no download
		chooser.findViewById(R.id.button_okligafem).performClick();
		// The second click finds the competition flagged and starts the loading screen without
		// another download.
		assertEquals(ActivityLigaCarga.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laCargaDeLigaGuardaLosDatosYAbreLaLiga() throws Exception {
		ActivityLigaChooser chooser = Robolectric.buildActivity(ActivityLigaChooser.class).setup().get();
		Intent liga = Pruebas.cargarLiga(chooser, R.id.button_okliga);
		assertEquals(ActivityLiga.class.getName(), liga.getComponent().getClassName());
		assertEquals(100001, liga.getIntExtra("liga", 0));

		// Ids 101 to 105 are the five matches sent by the server; the team names and kick-off
		// times follow in the same row order.
		assertEquals("101,102,103,104,105,", leer("partidos", "_id", null));
		assertEquals("CP Norte,CH Ribera,HC Sur,PV Valle,PV Valle,", leer("partidos", "nombre_equipo_local", null));
		assertEquals("20:30,18:00,19:00,21:15,20:00,", leer("partidos", "hora", null));
		assertEquals("9001,9002,9003,9004,9005,9006,9007,9008,9009,9010,9012,9013,", leer("goles", "_id", null));
		assertEquals("101,101,103,103,", leer("alineaciones", "_id", null));
		// Empty line-up slots are stored as NULL
		Cursor c = cr.query(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "alineaciones_partido/101/11"), null, null, null, null);
		c.moveToFirst();
		assertEquals("1103", c.getString(c.getColumnIndex("p1")));
		assertNull(c.getString(c.getColumnIndex("p2")));
		assertNull(c.getString(c.getColumnIndex("j4")));
		c.close();
		// After loading, exactly one round, the second, is marked active.
		assertEquals("0,1,0,", leer("jornadas", "activa", null));
	}

	@Test
	public void laCargaDeLigaDejadaEnSegundoPlanoSeReanudaAlVolver() throws Exception {
		// A server that takes the request and does not answer while the screen is left
		ServerSocket mudo = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty("assyshockey.server.url", "http://127.0.0.1:" + mudo.getLocalPort() + "/hockeyp/web/app.asp");
		Intent i = new Intent(ctx, ActivityLigaCarga.class).putExtra("liga", 100002);
		ActivityController<ActivityLigaCarga> carga = Robolectric.buildActivity(ActivityLigaCarga.class, i).setup();
		carga.pause().stop();
		// Closing the silent server ends the pending request while the screen is stopped. Once the
		// URL is restored, resuming must run the load again and reach ActivityLiga.
		mudo.close();
		Pruebas.esperarTareas();
		restaurarUrl();
		carga.restart().resume();
		assertEquals(ActivityLiga.class.getName(), siguiente(carga.get()).getComponent().getClassName());
	}

	@Test
	public void elRegistroPushGuardaElIdDelServidorYLuegoSoloActualiza() throws Exception {
		// Registration state lives in the private "prefs" file under registration_id, gcmid and
		// onServerExpirationTimeMs.
		final SharedPreferences prefs = ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		Robolectric.buildActivity(ActivityLigaChooser.class).setup();
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				// A stored registration_id marks the first registration as finished.
				return prefs.contains("registration_id");
			}
		});
		int gcmid = prefs.getInt("gcmid", -1);
		String regid = prefs.getString("registration_id", "");
		// The server keeps the id it gave for this registration
		ArrayList<NameValuePair> pares = new ArrayList<NameValuePair>();
		pares.add(new BasicNameValuePair("metodo", "updateGCM"));
		pares.add(new BasicNameValuePair("gcmid", String.valueOf(gcmid)));
		pares.add(new BasicNameValuePair("regid", regid));
		// Posting updateGCM with the stored gcmid and regid directly through NetOperator checks
		// that the server knows that pair, in which case it answers {"correcto":1}.
		assertEquals("{\"correcto\":1}", new NetOperator().httpPostRequest(pares));

		// An expired registration registers again with GCM and only updates the server
		prefs.edit().putLong("onServerExpirationTimeMs", 0).commit();
		Robolectric.buildActivity(ActivityLigaChooser.class).setup();
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return prefs.getLong("onServerExpirationTimeMs", 0) > 0;
			}
		});
		// The gcmid is the same and the registration_id is new, so the server row was updated
		// rather than created anew.
		assertEquals(gcmid, prefs.getInt("gcmid", -1));
		assertFalse(regid.equals(prefs.getString("registration_id", "")));

		// An id the server does not know is refused, and nothing is stored
		prefs.edit().clear().putInt("gcmid", 99999).commit();
		Robolectric.buildActivity(ActivityLigaChooser.class).setup();
		Pruebas.esperarTareas();
		assertNull(prefs.getString("registration_id", null));
	}

	@Test
	public void unaDescargaDeBaseFallidaOfreceReintentar() throws Exception {
		// With the server down, choosing a competition ends in the error dialog and leaves every
		// competition unflagged.
		servidorCaido();
		ActivityLigaChooser chooser = Robolectric.buildActivity(ActivityLigaChooser.class).setup().get();
		chooser.findViewById(R.id.button_primeradiv).performClick();
		AlertDialog error = dialogoFinal();
		assertEquals("Se ha producido un error durante la descarga", shadowOf(error).getMessage().toString());
		assertEquals("0,0,0,", leer("competiciones", "descargada", null));

		restaurarUrl();
		// The positive button retries against the restored server, which downloads teams 21 and 22
		// and opens the loading screen with the expected league extra.
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent carga = siguiente(chooser);
		assertEquals(100002, carga.getIntExtra("liga", 0));
		assertEquals("21,22,", leer("equipos", "_id", null));
		// No progress dialog may remain showing once the retry has succeeded.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog) assertFalse(d.isShowing());
		}
	}

	@Test
	public void unaCargaDeLigaFallidaOfreceReintentarYSinRedAvisa() throws Exception {
		servidorCaido();
		// The same intent is reused later for the no-network case.
		Intent i = new Intent(ctx, ActivityLigaCarga.class).putExtra("liga", 100002);
		ActivityLigaCarga carga = Robolectric.buildActivity(ActivityLigaCarga.class, i).setup().get();
		AlertDialog error = dialogoFinal();
		assertEquals("Se ha producido un error durante la descarga", shadowOf(error).getMessage().toString());

		restaurarUrl();
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(ActivityLiga.class.getName(), siguiente(carga).getComponent().getClassName());

		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection, so loading stops at the
		// no-internet notice instead of contacting the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(ActivityLigaCarga.class, i).setup();
		assertEquals("El dispositivo no está conectado a internet.", shadowOf(dialogoFinal()).getMessage().toString());
	}
}
