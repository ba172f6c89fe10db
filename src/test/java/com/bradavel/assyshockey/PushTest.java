/*
 * Robolectric tests of push handling: each test fakes a GCM message as the RECEIVE broadcast, lets
 * the app's receiver start GCMIntentService, and runs that service on the test thread. Each test
 * then checks the provider rows through Pruebas.leer and the notifications the service posted.
 * Before every test the stub league server is running and OK Liga (competition 1 in the messages)
 * has been loaded through the chooser, so the matches, teams and rounds the messages refer to
 * already exist. Which teams are followed is set by writing the provider directly. The
 * notification's sound, vibration and light are driven through shadows of the audio, media and
 * preference services.
 */
package com.bradavel.assyshockey;

import static com.bradavel.assyshockey.Pruebas.leer;
import static com.bradavel.assyshockey.Pruebas.siguiente;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.bradavel.assyshockey.provider.HockeyProvider;
import com.bradavel.assyshockey.ui.ActivityCarga;
import com.bradavel.assyshockey.ui.ActivityLiga;
import com.bradavel.assyshockey.ui.ActivityLigaCarga;
import com.bradavel.assyshockey.ui.ActivityLigaChooser;
import com.bradavel.assyshockey.ui.ActivityPartido;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Application app;
	/**
	 * Resolver for the app's own provider; the tests write follow flags and read results through
	 * HockeyProvider's content URIs.
	 */
	private ContentResolver cr;
	/**
	 * The shadow of this manager keeps the last notification posted under each id, which is what
	 * evento() and the sync test read.
	 */
	private NotificationManager nm;
	/**
	 * Kept after setup because the sync test clicks the OK Liga button on this same chooser again.
	 */
	private ActivityLigaChooser chooser;

	/**
	 * Runs before each test: the chooser's OK Liga button goes through the loading screen to the
	 * league screen, so competition 1's base and dynamic data are already stored when a push
	 * arrives.
	 */
	@Before
	public void cargarOkLiga() throws Exception {
		// Starts the shared stub server if needed and sets the server URL property, so the app's
		// requests reach it.
		Pruebas.servidor();
		app = RuntimeEnvironment.getApplication();
		cr = app.getContentResolver();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		chooser = Robolectric.buildActivity(ActivityLigaChooser.class).setup().get();
		Pruebas.cargarLiga(chooser, R.id.button_okliga);
	}

	/** Plays GCM: sends the push broadcast; the receiver hands it to the service, which runs it. */
	private void push(String... extras) {
		// The category has to be the app's package for the app's receiver to match the broadcast;
		// the extras carry the push fields.
		Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
		// Arguments come as key, value pairs; an odd count would fail on extras[k + 1].
		for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
		app.sendBroadcast(i);
		// Idling the main looper delivers the broadcast, so the receiver has run and started the
		// service by the next line.
		shadowOf(Looper.getMainLooper()).idle();
		Intent servicio = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), servicio.getComponent().getClassName());
		// handleIntent calls onHandleIntent directly, so every write and notification is finished
		// when push returns and the assertions can follow at once.
		Robolectric.buildIntentService(GCMIntentService.class, servicio).create().handleIntent();
	}

	/**
	 * Setting notificacion to 1 on a team's row makes it followed; the tests show event
	 * notifications are only posted for followed teams.
	 */
	private void seguir(long equipo) {
		ContentValues cv = new ContentValues();
		cv.put("notificacion", 1);
		cr.update(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "equipos/" + equipo), cv, null, null);
	}

	private Notification evento() {
		// The tests read event notifications under id 4545; the sound test relies on each new
		// event replacing the previous one there.
		return shadowOf(nm).getNotification(4545);
	}

	/**
	 * Goal 9100 of match 104, scored by side 2 (the visiting team, codeq2 11 in PARTIDO) at 3:00.
	 */
	private static final String GOL = "{\"id\":9100,\"id_partido\":104,\"equipo\":2,\"id_jugador\":1101,\"minuto\":\"3:00\",\"tipo\":\"G\",\"id_asistencia\":0}";

	@Test
	public void unGolDeUnEquipoSeguidoSeGuardaYAvisaConLaPilaChooserLigaPartido() throws Exception {
		seguir(11);
		push("type", "evento", "competicion", "1", "evento", "O", "accion", "I", "registro", GOL);
		assertEquals("9100,", leer("goles", "_id", "id_partido = 104 AND equipo = 2 AND id_jugador = 1101"));

		Notification n = evento();
		// Team 11 is CP Norte (PARTIDO's codeq2), so a goal by side 2 is credited to the followed
		// team.
		assertEquals("Gol del CP Norte", shadowOf(n).getContentTitle());
		assertEquals("Gol de Marc Soler Puig", shadowOf(n).getContentText());
		// The sub text is local - visitor after the goal: 0 - 1 because match 104 has no other
		// goals.
		assertEquals("0 - 1", n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
		// The saved intents form the back stack the notification opens: chooser, then the league
		// screen with its liga extra, then match 104's screen on top.
		Intent[] pila = shadowOf(n.contentIntent).getSavedIntents();
		assertEquals(ActivityLigaChooser.class.getName(), pila[0].getComponent().getClassName());
		assertEquals(ActivityLiga.class.getName(), pila[1].getComponent().getClassName());
		assertEquals(100001, pila[1].getIntExtra("liga", 0));
		assertEquals(ActivityPartido.class.getName(), pila[2].getComponent().getClassName());
		assertEquals(104, pila[2].getLongExtra("_id", 0));
	}

	@Test
	public void unGolSinSeguidorNoAvisaYSePuedeCorregirYBorrar() throws Exception {
		push("type", "evento", "competicion", "1", "evento", "O", "accion", "I", "registro", GOL);
		// No team is followed here, so the goal is stored but no notification is posted.
		assertNull(evento());
		Intent i = new Intent(app, ActivityPartido.class).putExtra("_id", 104L).putExtra("liga", 100001);
		final TextView local = (TextView) Robolectric.buildActivity(ActivityPartido.class, i).setup().get().findViewById(R.id.activity_partido_equipo_local_goles);
		// The match screen loads asynchronously; waiting until the local score shows 0 makes the
		// later change to 1 meaningful.
		Pruebas.esperar(() -> "0".equals(local.getText().toString()));
		// A goal given to the other side changes the match screen's score
		push("type", "evento", "competicion", "1", "evento", "O", "accion", "U", "registro", GOL.replace("3:00", "4:30").replace("\"G\"", "\"P\"").replace("\"equipo\":2", "\"equipo\":1"));
		// The update rewrites the stored row in place: minute 3:00 becomes 4:30 and type G becomes
		// P, and side 2 becomes side 1.
		assertEquals("4:30,P,", leer("goles/9100", "minuto", null) + leer("goles/9100", "tipo", null));
		// With the goal moved to side 1, the open screen's local score goes from 0 to 1 without
		// being reopened.
		Pruebas.esperar(() -> "1".equals(local.getText().toString()));
		// Accion D deletes by the id extra alone; reading the deleted row then yields no values,
		// so leer returns "".
		push("type", "evento", "competicion", "1", "evento", "O", "accion", "D", "id", "9100");
		assertEquals("", leer("goles/9100", "minuto", null));
		// A message of an unknown competition is dropped
		push("type", "evento", "competicion", "9", "evento", "O", "accion", "I", "registro", GOL);
		// Competition 9 is not the loaded one, so the insert leaves no row behind.
		assertEquals("", leer("goles/9100", "minuto", null));
		// Once the messages are handled, the last wake lock taken for them must be released.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	/**
	 * Match 104 with its estado left as %s; team 14 is local (codeq1) and team 11 is visitor
	 * (codeq2).
	 */
	private static final String PARTIDO = "{\"id\":104,\"estado\":\"%s\",\"id_campo\":4,\"fecha\":\"10/10/2026\",\"hora\":\"21:15\",\"codeq1\":14,\"codeq2\":11}";

	@Test
	public void unCambioDeEstadoSeGuardaYAvisaSalvoSiEsDeSincronizacion() throws Exception {
		seguir(14);
		// Estado S comes with evento S; it is stored, but no notification follows even though team
		// 14 is followed.
		push("type", "evento", "competicion", "1", "evento", "S", "accion", "U", "registro", String.format(PARTIDO, "S"));
		assertEquals("S,", leer("partidos/104", "estado", null));
		assertNull(evento());

		push("type", "evento", "competicion", "1", "evento", "1", "accion", "U", "registro", String.format(PARTIDO, "1"));
		assertEquals("1,", leer("partidos/104", "estado", null));
		Notification n = evento();
		// Team 14 is followed here and the title reads local vs visitor, so 14 is PV Valle.
		assertEquals("PV Valle vs CP Norte", shadowOf(n).getContentTitle());
		assertEquals("Comienza el partido", shadowOf(n).getContentText());
		assertEquals("0 - 0", n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
	}

	@Test
	public void laJornadaYLasAlineacionesSeActualizan() throws Exception {
		push("type", "evento", "competicion", "1", "evento", "J", "accion", "U", "registro", "{\"jornada\":3,\"fecha\":\"18/10/2026\",\"activo\":1}");
		// Marking round 3 active leaves it as the only active round of competition 1's three, read
		// in _id order: 0,0,1.
		assertEquals("0,0,1,", leer("jornadas", "activa", "id_competicion = 1"));
		// leer ends each value with ",", which is stripped to compare the bare date.
		assertEquals("18/10/2026", leer("jornadas", "fecha", "id_competicion = 1 AND _id = 3").replace(",", ""));

		// A lineup as the server sends it: every field is text, and only slots 1 and 2 hold a
		// player and number.
		StringBuilder ali = new StringBuilder("{\"id\":\"104\",\"id_equipo\":\"14\",\"j1\":\"1401\",\"n1\":\"5\",\"j2\":\"1402\",\"n2\":\"8\"");
		// The remaining slots (up to j10, n10, i5 and p2) are sent as "", matching the shape of
		// the stub server's alineaciones.
		for (String k : new String[] { "j3", "n3", "j4", "n4", "j5", "n5", "j6", "n6", "j7", "n7", "j8", "n8", "j9", "n9", "j10", "n10", "i1", "i2", "i3", "i4", "i5", "p1", "p2" }) {
			ali.append(",\"").append(k).append("\":\"\"");
		}
		String registro = ali.append("}").toString();
		push("type", "evento", "competicion", "1", "evento", "L", "accion", "I", "registro", registro);
		assertEquals("1401,", leer("alineaciones_partido/104/14", "j1", null));
		push("type", "evento", "competicion", "1", "evento", "L", "accion", "U", "registro", registro.replace("\"n1\":\"5\"", "\"n1\":\"6\""));
		// n1 changes from 5 to 6, and the empty slot j3 reads back as "null", so an empty string
		// is stored as NULL.
		assertEquals("6,null,", leer("alineaciones_partido/104/14", "n1", null) + leer("alineaciones_partido/104/14", "j3", null));
	}

	@Test
	public void sonidoVibracionYLuzSiguenLosAjustesYElModoDelTimbre() throws Exception {
		seguir(11);
		AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
		Uri tono = Uri.parse("content://settings/system/notification_sound");
		// ShadowMediaPlayer only accepts a data source that has media info registered; this
		// registers the default notification sound the app plays.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tono), new ShadowMediaPlayer.MediaInfo());
		final List<MediaPlayer> reproductores = new ArrayList<MediaPlayer>();
		// Collects every MediaPlayer the app creates, which shows whether a sound was started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> reproductores.add(player));
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_sonido", true).putBoolean("pref_key_vibrar", true)
				.putBoolean("pref_key_led", true).commit();

		// Silent mode: no vibration pattern, but the LED still takes its colour because
		// pref_key_led is on.
		am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		push("type", "evento", "competicion", "1", "evento", "O", "accion", "I", "registro", GOL);
		assertNull(evento().vibrate);
		assertEquals(0xFFFFFF00, evento().ledARGB);

		am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		// Each push uses a new goal id, so every message is an insert of a goal not yet stored.
		push("type", "evento", "competicion", "1", "evento", "O", "accion", "I", "registro", GOL.replace("9100", "9101"));
		// Vibrate mode with pref_key_vibrar on gives the 200/400 ms pattern, and no player is
		// created, so no sound.
		assertArrayEquals(new long[] { 200, 400, 200, 400 }, evento().vibrate);
		assertTrue(reproductores.isEmpty());

		am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_vibrar", false).putBoolean("pref_key_led", false).commit();
		// Normal mode with vibration and LED switched off: no pattern, LED colour 0, and exactly
		// one player is created and playing.
		push("type", "evento", "competicion", "1", "evento", "O", "accion", "I", "registro", GOL.replace("9100", "9102"));
		assertNull(evento().vibrate);
		assertEquals(0, evento().ledARGB);
		assertEquals(1, reproductores.size());
		assertTrue(shadowOf(reproductores.get(0)).isReallyPlaying());
	}

	@Test
	public void laSincronizacionMarcaLaLigaSinDescargarYAvisaHastaQueSeRecarga() throws Exception {
		// A sync push names only the competition; it clears the descargada flag of competition 1.
		push("type", "sync", "competicion", "1");
		assertEquals("0,", leer("competiciones/1", "descargada", null));
		Notification n = shadowOf(nm).getNotification(GCMIntentService.NOTIFICATION_SYNC_ID);
		assertEquals("Nuevos datos disponibles", shadowOf(n).getContentTitle());
		// The sync notification is ongoing, so it stays until the app cancels it.
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		Intent abrir = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ActivityCarga.class.getName(), abrir.getComponent().getClassName());

		// Opening the notification's screen leads to the chooser, and by then the sync
		// notification has been cancelled.
		assertEquals(ActivityLigaChooser.class.getName(), siguiente(Pruebas.abrir(abrir).get()).getComponent().getClassName());
		assertNull(shadowOf(nm).getNotification(GCMIntentService.NOTIFICATION_SYNC_ID));
		// The chooser downloads the league's base again before it opens it
		chooser.findViewById(R.id.button_okliga).performClick();
		assertNull(shadowOf(chooser).getNextStartedActivity());
		assertEquals(ActivityLigaCarga.class.getName(), siguiente(chooser).getComponent().getClassName());
		assertEquals("1,", leer("competiciones/1", "descargada", null));
	}

	@Test
	public void elDesempateReordenaLaClasificacion() throws Exception {
		// Standing of competition 1 from the loaded data, in the provider's order.
		assertEquals("14,11,13,12,", leer("competicion/1/clasificacion", "_id", null));
		push("type", "mod", "accion", "desempate", "competicion", "1", "registro",
				"{\"eqcom\":[{\"id_equipo\":12,\"desempate\":2},{\"id_equipo\":13,\"desempate\":0}]}");
		// Only teams 12 and 13 swap places: 12, now with desempate 2, ranks ahead of 13, now with
		// 0.
		assertEquals("14,11,12,13,", leer("competicion/1/clasificacion", "_id", null));
	}

	@Test
	public void borrarEscudoLoQuitaDeLasCachesDeDiscoYMemoria() throws Exception {
		// The crest URL the app uses for team 501; the disk cache is keyed by the URL alone.
		String url = "http://www.hockey-data.example/hockeyp/imagenes/clubes/e501.png";
		ImageLoader il = ImageLoader.getInstance();
		il.getDiscCache().save(url, new ByteArrayInputStream(new byte[] { 1, 2, 3 }), null);
		// The memory cache key carries the decoded size after the URL, so the push must remove the
		// sized entry as well.
		il.getMemoryCache().put(url + "_40x40", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		File f = il.getDiscCache().get(url);
		assertTrue(f.exists());
		// A del_img push names the team id; both cached copies of its crest must go.
		push("type", "mod", "accion", "del_img", "id_equipo", "501");
		assertFalse(f.exists());
		assertNull(il.getMemoryCache().get(url + "_40x40"));
	}
}
