package com.bradavel.assyshockey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavel.assyshockey.provider.HockeyProvider;
import com.bradavel.assyshockey.stub.ServidorLiga;
import com.bradavel.assyshockey.ui.ActivityLigaChooser;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared by the tests and the start: the stand-in league server, and running the main looper
 * until the app gets somewhere.
 */
public class Pruebas {
	private static ServidorLiga servidor;

	/** Starts the stand-in server once and points the app at it. */
	public static synchronized ServidorLiga servidor() throws Exception {
		if (servidor == null) servidor = ServidorLiga.arrancar();
		System.setProperty("assyshockey.server.url", servidor.url());
		return servidor;
	}

	/** Runs the main looper, 50 ms of its clock at a time, until cond holds (at most 20 s). */
	public static void esperar(Callable<Boolean> cond) throws Exception {
		long fin = System.currentTimeMillis() + 20000;
		while (!cond.call()) {
			if (System.currentTimeMillis() > fin) throw new AssertionError("timeout");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/** Waits until the app's AsyncTasks queued so far have run (they run one after another). */
	public static void esperarTareas() throws Exception {
		final boolean[] hecho = new boolean[1];
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) {
				hecho[0] = true;
				return null;
			}
		}.execute();
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return hecho[0];
			}
		});
	}

	/** Waits for the activity to start another one and returns its intent. */
	public static Intent siguiente(final Activity a) throws Exception {
		final Intent[] i = new Intent[1];
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				i[0] = shadowOf(a).getNextStartedActivity();
				return i[0] != null;
			}
		});
		return i[0];
	}

	/** Starts a screen from an intent the app built, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> abrir(Intent i) throws Exception {
		return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup();
	}

	/** The column's values in the provider's rows at path, in _id order, each followed by ",". */
	public static String leer(String path, String columna, String where) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, path), null, where, null, "_id");
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) sb.append(c.getString(c.getColumnIndex(columna))).append(',');
		c.close();
		return sb.toString();
	}

	/** The texts of the visible text views under v, each after " | ". */
	public static String textos(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" | ").append(((TextView) v).getText());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(textos(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** The texts of each row the list's adapter gives, once it has n rows. */
	public static String[] filas(final ListView l, final int n) throws Exception {
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return l.getAdapter() != null && l.getAdapter().getCount() == n;
			}
		});
		String[] r = new String[n];
		for (int i = 0; i < n; i++) r[i] = textos(l.getAdapter().getView(i, null, l));
		return r;
	}

	/** From the chooser: picks a league by its button and follows the app to the league screen. */
	public static Intent cargarLiga(ActivityLigaChooser chooser, int boton) throws Exception {
		chooser.findViewById(boton).performClick();
		ActivityController<Activity> carga = abrir(siguiente(chooser));
		return siguiente(carga.get());
	}
}
