/*
 * Applies push messages delivered by GCMBroadcastReceiver to the local hockey data and tells the
 * user about the ones that matter. onHandleIntent reads the "type" extra and hands the Bundle to
 * one of three handlers. Event messages update lineups, matches, rounds or goals through the
 * ContentResolver; match-state changes and goals can then raise a notification if a followed team
 * is involved. Sync messages mark a competition as not downloaded and post a persistent reload
 * notification. Silent modifications either drop a cached club image or rewrite tie-break values
 * directly in HockeyDatabase. preferencias is loaded at the start of each intent, and
 * mostrarNotification reads it.
 */
package com.bradavel.assyshockey;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.bradavel.assyshockey.data.AppData;
import com.bradavel.assyshockey.provider.HockeyDatabase;
import com.bradavel.assyshockey.provider.HockeyProvider;
import com.bradavel.assyshockey.ui.ActivityCarga;
import com.bradavel.assyshockey.ui.ActivityLiga;
import com.bradavel.assyshockey.ui.ActivityLigaChooser;
import com.bradavel.assyshockey.ui.ActivityPartido;
import com.bradavel.assyshockey.utils.DataUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService runs onHandleIntent on a single worker thread, one intent at a time, so the
 * handlers below never run concurrently with each other.
 */
public class GCMIntentService extends IntentService {
	private final String TAG = "GCMIntentService";
	/**
	 * All match and goal notifications share this id, so each new one replaces the previous one
	 * instead of stacking.
	 */
	private static final int NOTIFICATION_EVENT_ID = 4545;
	/**
	 * Public, unlike the event id, and used only for the persistent "new data" notification posted
	 * by tratarSincronizacion.
	 */
	public static final int NOTIFICATION_SYNC_ID = 4546;
	/**
	 * Assigned at the start of every onHandleIntent call; mostrarNotification reads it, so
	 * notifications can only be built from inside a handled intent.
	 */
	private SharedPreferences preferencias;
	/**
	 * Extras key whose value ("evento", "sync" or "mod") selects which handler receives the
	 * message.
	 */
	private final String TYPE = "type";

	/**
	 * COMPETICION and EVENTO are extras keys; EVENTO doubles as the value of the type key for
	 * event messages.
	 */
	private final String COMPETICION  = "competicion";
	private final String EVENTO       = "evento";
	private final String SYNC         = "sync";
	private final String ACCION       = "accion";
	private final String REGISTRO     = "registro";
	private final String ID           = "id";
	/**
	 * SILENT_MOD is a type value; DEL_IMG and DESEMPATE are values of the action key inside such
	 * messages.
	 */
	private final String SILENT_MOD   = "mod";
	private final String DEL_IMG      = "del_img";
	private final String DESEMPATE    = "desempate";

	/**
	 * Action codes, compared with the first character of the "accion" extra; SINCRO is used
	 * instead as an event code in tratarEvento.
	 */
	private static final char UPDATE  = 'U';
	private static final char DELETE  = 'D';
	private static final char INSERT  = 'I';
	private static final char SINCRO  = 'S';

	/**
	 * Event codes for the table being changed, compared with the first character of the "evento"
	 * extra.
	 */
	private static final char JORNADA = 'J';
	private static final char GOL     = 'O';
	private static final char ALINEACION = 'L';

	/**
	 * Match-state event codes; DESCANSO shares 'D' with DELETE, which is harmless because one is
	 * compared with the event character and the other with the action character.
	 */
	private static final char FIN     = 'F';
	private static final char DESCANSO= 'D';
	private static final char DESCANSO_PRORROGA = 'E';
	private static final char PENALTIES = 'G';
	private static final char PRIMERA_PARTE = '1';
	private static final char SEGUNDA_PARTE = '2';
	private static final char PRIMERA_PRORROGA = 'A';
	private static final char SEGUNDA_PRORROGA = 'B';

	public GCMIntentService() {
		super("GCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		preferencias = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// An empty Bundle skips all handling and only releases the wake lock.
		if (!extras.isEmpty()) {
			// Messages for a competition that AppData does not know are dropped before any handler
			// runs, but the wake lock must still be released on this early return.
			if (extras.containsKey(COMPETICION) && (extras.getString(COMPETICION) != null)) {
				int id_competicion = Integer.valueOf(extras.getString(COMPETICION));
				if (!AppData.idCompeticionExiste(id_competicion)) {
					GCMBroadcastReceiver.completeWakefulIntent(intent);
					return;
				}
			}
			// Only one handler runs per message; a type value matching none of the three falls
			// through to the wake-lock release.
			if (extras.getString(TYPE).equals(EVENTO)) {
				try {
					tratarEvento(extras);
				} catch (JSONException e) {
					Log.e(TAG, e.getMessage());
					e.printStackTrace();
				}
			}

			else if (extras.getString(TYPE).equals(SYNC)){
				tratarSincronizacion(extras);
			}

			else if (extras.getString(TYPE).equals(SILENT_MOD)) {
				try {
					tratarModificacionSilenciosa(extras);
				} catch (JSONException e) {
					Log.e(TAG, e.getMessage());
					e.printStackTrace();
				}
			}
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GCMBroadcastReceiver.completeWakefulIntent(intent);
	}

	/**
	 * Handles messages that change local state without notifying the user.
	 */
	private void tratarModificacionSilenciosa(Bundle extras) throws JSONException {
		String accion = extras.getString(ACCION);
		if (accion.equals(DEL_IMG)) {
			// The image key is built from the "id_equipo" extra; the same string is used for both
			// the disk-cache and memory-cache removal, so both copies of that club logo are
			// dropped and it is fetched again on next display.
			int id_club = Integer.valueOf(extras.getString("id_equipo"));
			ImageLoader imageLoader = ImageLoader.getInstance();
			File imageFile = imageLoader.getDiscCache().get("http://www.hockey-data.example/hockeyp/imagenes/clubes/e"+id_club+".png");
			if (imageFile.exists()) imageFile.delete();
			MemoryCacheUtils.removeFromCache("http://www.hockey-data.example/hockeyp/imagenes/clubes/e"+id_club+".png", imageLoader.getMemoryCache());
		}

		else if (accion.equals(DESEMPATE)) {
			int id_competicion = Integer.valueOf(extras.getString(COMPETICION));
			// The registro extra must be a JSON object whose "eqcom" array holds objects with
			// integer "id_equipo" and "desempate" fields.
			JSONArray eq_comp = new JSONObject(extras.getString(REGISTRO)).getJSONArray("eqcom");
			HockeyDatabase hbd = new HockeyDatabase(getApplicationContext());
			SQLiteDatabase db = hbd.getWritableDatabase();
			// Borramos datos antiguos
			db.execSQL("delete from eq_comp where id_competicion = "+id_competicion);
			for (int i = 0; i < eq_comp.length(); i++) {
				JSONObject ec = eq_comp.getJSONObject(i);
				// REPLACE keys on _id, the team id, so a row for the same team is overwritten;
				// these writes go straight to the database rather than through the ContentResolver
				// used elsewhere.
				db.execSQL("REPLACE INTO eq_comp ( _id, id_competicion, desempate ) VALUES ( ?, ?, ? )", new Object[]{ ec.getInt("id_equipo"), id_competicion, ec.getInt("desempate")});
			}
			db.close();
		}
	}

	/**
	 * Routes on the event character first and the action character second; for each table, the
	 * registro extra holds the changed record as JSON.
	 */
	private void tratarEvento(Bundle extras) throws JSONException {
		ContentResolver cr = getContentResolver();
		int id_competicion = Integer.valueOf(extras.getString(COMPETICION));
		char evento = extras.getString(EVENTO).charAt(0);
		char accion = extras.getString(ACCION).charAt(0);
		switch (evento) {

			// Lineup insert and update build the same ContentValues: _id, id_equipo,
			// id_competicion and 27 optional integer columns (j1–j10, n1–n10, i1–i5, p1, p2)
			// passed through HockeyProvider.putOrNullInteger.
			case ALINEACION:
				if (accion == INSERT) {
					JSONObject ali = new JSONObject(extras.getString(REGISTRO));
					ContentValues cv = new ContentValues();
					cv.put("_id", ali.getString("id"));
					cv.put("id_equipo", ali.getString("id_equipo"));
					HockeyProvider.putOrNullInteger(cv, "j1", ali.getString("j1"));
					HockeyProvider.putOrNullInteger(cv, "n1", ali.getString("n1"));
					HockeyProvider.putOrNullInteger(cv, "j2", ali.getString("j2"));
					HockeyProvider.putOrNullInteger(cv, "n2", ali.getString("n2"));
					HockeyProvider.putOrNullInteger(cv, "j3", ali.getString("j3"));
					HockeyProvider.putOrNullInteger(cv, "n3", ali.getString("n3"));
					HockeyProvider.putOrNullInteger(cv, "j4", ali.getString("j4"));
					HockeyProvider.putOrNullInteger(cv, "n4", ali.getString("n4"));
					HockeyProvider.putOrNullInteger(cv, "j5", ali.getString("j5"));
					HockeyProvider.putOrNullInteger(cv, "n5", ali.getString("n5"));
					HockeyProvider.putOrNullInteger(cv, "j6", ali.getString("j6"));
					HockeyProvider.putOrNullInteger(cv, "n6", ali.getString("n6"));
					HockeyProvider.putOrNullInteger(cv, "j7", ali.getString("j7"));
					HockeyProvider.putOrNullInteger(cv, "n7", ali.getString("n7"));
					HockeyProvider.putOrNullInteger(cv, "j8", ali.getString("j8"));
					HockeyProvider.putOrNullInteger(cv, "n8", ali.getString("n8"));
					HockeyProvider.putOrNullInteger(cv, "j9", ali.getString("j9"));
					HockeyProvider.putOrNullInteger(cv, "n9", ali.getString("n9"));
					HockeyProvider.putOrNullInteger(cv, "j10", ali.getString("j10"));
					HockeyProvider.putOrNullInteger(cv, "n10", ali.getString("n10"));
					HockeyProvider.putOrNullInteger(cv, "i1", ali.getString("i1"));
					HockeyProvider.putOrNullInteger(cv, "i2", ali.getString("i2"));
					HockeyProvider.putOrNullInteger(cv, "i3", ali.getString("i3"));
					HockeyProvider.putOrNullInteger(cv, "i4", ali.getString("i4"));
					HockeyProvider.putOrNullInteger(cv, "i5", ali.getString("i5"));
					HockeyProvider.putOrNullInteger(cv, "p1", ali.getString("p1"));
					HockeyProvider.putOrNullInteger(cv, "p2", ali.getString("p2"));
					cv.put("id_competicion", id_competicion);

					// A SQLiteException from the provider on insert is logged and not rethrown, so
					// processing continues to the wake-lock release.
					try {
						cr.insert(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "alineaciones"), cv);
					} catch (SQLiteException ex) {
						Log.e(TAG, ex.getMessage());
					}
				}

				else if (accion == UPDATE) {
					JSONObject ali = new JSONObject(extras.getString(REGISTRO));
					ContentValues cv = new ContentValues();
					cv.put("_id", ali.getString("id"));
					cv.put("id_equipo", ali.getString("id_equipo"));
					HockeyProvider.putOrNullInteger(cv, "j1", ali.getString("j1"));
					HockeyProvider.putOrNullInteger(cv, "n1", ali.getString("n1"));
					HockeyProvider.putOrNullInteger(cv, "j2", ali.getString("j2"));
					HockeyProvider.putOrNullInteger(cv, "n2", ali.getString("n2"));
					HockeyProvider.putOrNullInteger(cv, "j3", ali.getString("j3"));
					HockeyProvider.putOrNullInteger(cv, "n3", ali.getString("n3"));
					HockeyProvider.putOrNullInteger(cv, "j4", ali.getString("j4"));
					HockeyProvider.putOrNullInteger(cv, "n4", ali.getString("n4"));
					HockeyProvider.putOrNullInteger(cv, "j5", ali.getString("j5"));
					HockeyProvider.putOrNullInteger(cv, "n5", ali.getString("n5"));
					HockeyProvider.putOrNullInteger(cv, "j6", ali.getString("j6"));
					HockeyProvider.putOrNullInteger(cv, "n6", ali.getString("n6"));
					HockeyProvider.putOrNullInteger(cv, "j7", ali.getString("j7"));
					HockeyProvider.putOrNullInteger(cv, "n7", ali.getString("n7"));
					HockeyProvider.putOrNullInteger(cv, "j8", ali.getString("j8"));
					HockeyProvider.putOrNullInteger(cv, "n8", ali.getString("n8"));
					HockeyProvider.putOrNullInteger(cv, "j9", ali.getString("j9"));
					HockeyProvider.putOrNullInteger(cv, "n9", ali.getString("n9"));
					HockeyProvider.putOrNullInteger(cv, "j10", ali.getString("j10"));
					HockeyProvider.putOrNullInteger(cv, "n10", ali.getString("n10"));
					HockeyProvider.putOrNullInteger(cv, "i1", ali.getString("i1"));
					HockeyProvider.putOrNullInteger(cv, "i2", ali.getString("i2"));
					HockeyProvider.putOrNullInteger(cv, "i3", ali.getString("i3"));
					HockeyProvider.putOrNullInteger(cv, "i4", ali.getString("i4"));
					HockeyProvider.putOrNullInteger(cv, "i5", ali.getString("i5"));
					HockeyProvider.putOrNullInteger(cv, "p1", ali.getString("p1"));
					HockeyProvider.putOrNullInteger(cv, "p2", ali.getString("p2"));
					cv.put("id_competicion", id_competicion);

					try {
						// The update matches on both _id and id_equipo, taken from the same JSON
						// record that filled the values.
						cr.update(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "alineaciones"), cv, "_id=? AND id_equipo=?", new String[] { ali.getString("id"), ali.getString("id_equipo") });
					} catch (SQLiteException ex) {
						Log.e(TAG, ex.getMessage());
					}
				}
				else if (accion != DELETE) Log.e(TAG, "Accion desconocida");
				//Alineaciones no se borran

				break;

			// Every match-state code, including the sync code, takes the same path: UPDATE
			// rewrites state, field, date and time on partidos/{id}. INSERT and DELETE are
			// accepted without action, and only other actions are logged.
			case FIN:
			case SINCRO:
			case SEGUNDA_PARTE:
			case PENALTIES:
			case DESCANSO:
			case PRIMERA_PRORROGA:
			case SEGUNDA_PRORROGA:
			case PRIMERA_PARTE:
			case DESCANSO_PRORROGA:
				if (accion == UPDATE) {
					JSONObject partido = new JSONObject(extras.getString(REGISTRO));
					ContentValues cv = new ContentValues();
					cv.put("estado", partido.getString("estado"));
					cv.put("id_campo", partido.getString("id_campo"));
					cv.put("fecha", partido.getString("fecha"));
					cv.put("hora", partido.getString("hora"));
					cr.update(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "partidos/" + partido.getInt("id")), cv, null, null);
					// Called only after the match row is updated; the JSON must also carry
					// "codeq1" and "codeq2", which are read there but not stored here.
					notificacionPartido(id_competicion, evento, partido);
				}
				else if (accion != INSERT && accion != DELETE)  { //Los partidos no se borran
					Log.e(TAG, "Accion desconocida");
				}
				break;
			// For UPDATE, sets activa and fecha on one round of this competition. If exactly one
			// row changed, every other round of the competition is set inactive. For example,
			// round 5 with activo 1 in competition 3 becomes active and all other rounds of
			// competition 3 get 0. If no row matched, other rounds are left untouched. Other
			// actions are ignored without logging.
			case JORNADA:
				if (accion == UPDATE) {
					JSONObject jornada =  new JSONObject(extras.getString(REGISTRO));
					ContentValues jornadaData = new ContentValues();
					jornadaData.put("activa", jornada.getInt("activo"));
					jornadaData.put("fecha", jornada.getString("fecha"));
					int changes = cr.update(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "jornadas/" + jornada.getInt("jornada")), jornadaData, "id_competicion = ?", new String[] { String.valueOf(id_competicion) });
					if (changes == 1) {
						//Si la fila existia debemos marcar el resto de jornadas como no activas
						jornadaData.clear();
						jornadaData.put("activa", 0);
						cr.update(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "jornadas"), jornadaData, "_id <> ? AND id_competicion = ?",
								new String[] { jornada.getString("jornada"), String.valueOf(id_competicion) });
					}
				}
				break;
			// Only an inserted goal triggers a notification, and only if the insert did not throw;
			// updates rewrite the fields silently.
			case GOL:
				if (accion == INSERT) {
					JSONObject gol = new JSONObject(extras.getString(REGISTRO));
					ContentValues cv = new ContentValues();
					cv.put("_id", gol.getString("id"));
					cv.put("id_partido", gol.getString("id_partido"));
					cv.put("equipo", gol.getString("equipo"));
					cv.put("id_jugador", gol.getString("id_jugador"));
					cv.put("minuto", gol.getString("minuto"));
					cv.put("tipo", gol.getString("tipo"));
					cv.put("id_asistencia", gol.getString("id_asistencia"));
					cv.put("id_competicion", id_competicion);

					try {
						cr.insert(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "goles"), cv);
						notificacionGol(id_competicion, gol);
					} catch (SQLiteException ex) {
						Log.e(TAG, ex.getMessage());
					}
				}
				else if (accion == UPDATE) {
					JSONObject gol = new JSONObject(extras.getString(REGISTRO));
					ContentValues cv = new ContentValues();
					cv.put("id_partido", gol.getString("id_partido"));
					cv.put("equipo", gol.getString("equipo"));
					cv.put("id_jugador", gol.getString("id_jugador"));
					cv.put("minuto", gol.getString("minuto"));
					cv.put("tipo", gol.getString("tipo"));
					cv.put("id_asistencia", gol.getString("id_asistencia"));
					cr.update(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "goles/" + gol.getInt("id")), cv, null, null);
				}
				else if (accion == DELETE) {
					// DELETE takes the goal id from the separate "id" extra rather than from the
					// JSON record.
					int id_registro = Integer.valueOf(extras.getString(ID));
					cr.delete(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "goles/" + id_registro), null, null);
				}
				else {
					Log.e(TAG, "Accion desconocida");
				}
				break;
			// An unrecognised event character changes nothing and is only logged.
			default:
				Log.e(TAG, "Tabla desconocida");
				break;
		}
	}

	private void tratarSincronizacion(Bundle extras){
		/* Al recibir la notificación se marca como no descargada la competición concreta
		 * y se avisa al usuario para que recargue la aplicación
		 */

		ContentValues cv = new ContentValues();
		cv.put("descargada", 0);
		ContentResolver cr = getContentResolver();

		// The competition id string from the extras goes into the path unparsed; i == 1 means
		// exactly one competition row was marked.
		int i = cr.update(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "competiciones/"+extras.getString(COMPETICION)), cv, null, null);
		if (i == 1) {
			//Sincronizacion Correcta
			NotificationManager mNotificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Prepare intent which is triggered if the
			// notification is selected

			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(this)
			.setSmallIcon(R.drawable.notif_icon)
			.setContentTitle("Nuevos datos disponibles")
			.setAutoCancel(false)
			.setOngoing(true)
			.setContentText("Pulsa para recargar la aplicacion");

			// The notification is ongoing and not auto-cancelled, so it stays until cancelled
			// through NOTIFICATION_SYNC_ID; tapping it opens ActivityCarga with CLEAR_TOP, which
			// clears any activities above an existing ActivityCarga instance.
			Intent notIntent = new Intent(this, ActivityCarga.class);
			notIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent contIntent = PendingIntent.getActivity(this, 0, notIntent, 0);
			mBuilder.setContentIntent(contIntent);
			mNotificationManager.notify(NOTIFICATION_SYNC_ID, mBuilder.build());
		}
		else {
			Log.e(TAG, "Error al marcar sync");
		}
	}

	private void notificacionPartido(int id_competicion, char evento, JSONObject partido) throws JSONException {
		if (evento == SINCRO) return; //Los eventos de sincro no molestan al usuario

		// codeq1 and codeq2 are the home and away team ids; a missing one throws JSONException
		// after the match update has already been applied.
		long id_partido = Long.valueOf(partido.getString("id"));
		long id_equipo_local = Long.valueOf(partido.getString("codeq1"));
		long id_equipo_visitante = Long.valueOf(partido.getString("codeq2"));
		ContentResolver cr = getContentResolver();
		Cursor c = cr.query(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "estado_partido/" + id_partido), null, null, null, null);
		// Needs both a row in estado_partido and a followed team; the away team is checked only
		// when the home team is not followed.
		if (c.moveToFirst() && (checkIfFollowTeam(id_equipo_local) || checkIfFollowTeam(id_equipo_visitante))) {
			int nombre_equipo_local_index = c.getColumnIndex("nombre_equipo_local");
			int nombre_equipo_visitante_index = c.getColumnIndex("nombre_equipo_visitante");
			String nombre_equipo_local = c.getString(nombre_equipo_local_index);
			String nombre_equipo_visitante = c.getString(nombre_equipo_visitante_index);
			String title = nombre_equipo_local+" vs "+ nombre_equipo_visitante;
			String text = "";

			// The sync code has already returned above, so each remaining match-state code
			// produces one line of text.
			switch (evento) {
				case DESCANSO:
					text += "Tiempo de descanso";
					break;
				case DESCANSO_PRORROGA:
					text += "Descanso prorroga";
					break;
				case PRIMERA_PARTE:
					text += "Comienza el partido";
					break;
				case PRIMERA_PRORROGA:
					text += "Prorroga 1ª parte";
					break;
				case SEGUNDA_PARTE:
					text += "Comienza la segunda parte";
					break;
				case SEGUNDA_PRORROGA:
					text += "Prorroga 2ª parte";
					break;
				case PENALTIES:
					text += "Tanda de penalties";
					break;
				case FIN:
					text += "Fin del partido";
					break;
			}

			int goles_equipo_local = c.getColumnIndex("goles_equipo_local");
			int goles_equipo_visitante = c.getColumnIndex("goles_equipo_visitante");
			// Subtext is the current score as "home - away", for example "3 - 1".
			String subtext = c.getString(goles_equipo_local)+" - "+c.getString(goles_equipo_visitante);


			// The back stack is chooser, then league, then match, so Back from the match screen
			// returns to that league and then to the chooser.
			Intent activityPartido = new Intent(this, ActivityPartido.class);
			activityPartido.putExtra("liga", AppData.idCompeticionToLigaId(id_competicion));
			activityPartido.putExtra("_id", id_partido);
			Intent activityLiga = new Intent(this, ActivityLiga.class);
			activityLiga.putExtra("liga", AppData.idCompeticionToLigaId(id_competicion));
			Intent activityLigaChooser = new Intent(this, ActivityLigaChooser.class);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addNextIntent(activityLigaChooser);
			stackBuilder.addNextIntent(activityLiga);
			stackBuilder.addNextIntent(activityPartido);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
			// extras, matching the single shared notification id.
			PendingIntent resultPendingIntent =
					stackBuilder.getPendingIntent(
							0,
							PendingIntent.FLAG_UPDATE_CURRENT
					);

			mostrarNotification(title, text, subtext, resultPendingIntent);
		}
		// The cursor is closed whether or not a notification was shown.
		c.close();
	}

	/**
	 * Only goal types accepted by DataUtils.isGol, judged by the first character of "tipo", go on
	 * to notify.
	 */
	private void notificacionGol(int id_competicion, JSONObject gol) throws JSONException {
		if (!DataUtils.isGol(gol.getString("tipo").charAt(0))) return;
		long id_partido = Long.valueOf(gol.getString("id_partido"));
		ContentResolver cr = getContentResolver();
		Cursor c = cr.query(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "estado_partido/" + id_partido), null, null, null, null);
		if (c.moveToFirst()) {
			int id_equipo_local = c.getColumnIndex("id_equipo_local");
			// An "equipo" value of 1 picks the home column; any other value is treated as the away
			// team.
			int id_equipo_visitante = c.getColumnIndex("id_equipo_visitante");
			// Columna del equipo que ha marcado
			id_equipo_local = (gol.getInt("equipo") ==1) ? id_equipo_local : id_equipo_visitante;

			// id_equipo_local now holds the scoring team's column index, so this reads the
			// scorer's team id.
			long id_equipo_gol = c.getLong(id_equipo_local);

			// Only the scoring team's follow flag matters here, unlike match-state notifications,
			// which check both teams.
			if (checkIfFollowTeam(id_equipo_gol)){
				int nombre_equipo_local = c.getColumnIndex("nombre_equipo_local");
				int nombre_equipo_visitante = c.getColumnIndex("nombre_equipo_visitante");
				nombre_equipo_local = (gol.getInt("equipo") ==1) ? nombre_equipo_local : nombre_equipo_visitante;

				String nombre_equipo = c.getString(nombre_equipo_local);
				long id_anotador = Long.valueOf(gol.getString("id_jugador"));
				String nombre_anotador = "";
				Cursor c2 = cr.query(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "jugadores/"+id_anotador), new String[]{"nombre", "apellidos"}, null, null, null);
				// If the player row is missing, the name stays empty and the text ends right after
				// "de ".
				if (c2.moveToFirst()) {
					nombre_anotador = c2.getString(0) + " " + c2.getString(1);
				}
				c2.close();

				String title = "Gol del "+ nombre_equipo;
				String text = "";
				// Types D, G and P get a text; any other type that passed isGol leaves the text
				// empty.
				switch (gol.getString("tipo").charAt(0)) {
					case 'D':
						text += "Gol de falta directa de ";
						text += nombre_anotador;
						break;
					case 'G':
						text += "Gol de ";
						text += nombre_anotador;
						break;
					case 'P':
						text += "Gol de penalti de ";
						text += nombre_anotador;
						break;
				}

				int goles_equipo_local = c.getColumnIndex("goles_equipo_local");
				int goles_equipo_visitante = c.getColumnIndex("goles_equipo_visitante");
				String subtext = c.getString(goles_equipo_local)+" - "+c.getString(goles_equipo_visitante);

				Intent activityPartido = new Intent(this, ActivityPartido.class);
				activityPartido.putExtra("liga", AppData.idCompeticionToLigaId(id_competicion));
				activityPartido.putExtra("_id", id_partido);
				Intent activityLiga = new Intent(this, ActivityLiga.class);
				activityLiga.putExtra("liga", AppData.idCompeticionToLigaId(id_competicion));
				Intent activityLigaChooser = new Intent(this, ActivityLigaChooser.class);
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
				stackBuilder.addNextIntent(activityLigaChooser);
				stackBuilder.addNextIntent(activityLiga);
				stackBuilder.addNextIntent(activityPartido);
				PendingIntent resultPendingIntent =
						stackBuilder.getPendingIntent(
								0,
								PendingIntent.FLAG_UPDATE_CURRENT
						);

				mostrarNotification(title, text, subtext, resultPendingIntent);
			}
		}
		c.close();
	}


	/**
	 * Returns true only when the team row exists and its notificacion column equals 1; a missing
	 * row counts as not followed.
	 */
	private boolean checkIfFollowTeam(long id_equipo) {
		ContentResolver cr = getContentResolver();
		Cursor c = cr.query(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "equipos/" + id_equipo), null, null, null, null);
		if (c.moveToFirst()) {
			int notificacion = c.getColumnIndex("notificacion");
			if (c.getInt(notificacion) == 1) {
				c.close();
				return true;
			}
		}
		c.close();
		return false;
	}

	/**
	 * Builds an auto-cancelled notification whose sound, vibration and light depend on the ringer
	 * mode and the user's preferences; in silent mode neither sound nor vibration is added.
	 */
	private void mostrarNotification(String title, String text, String subtext,PendingIntent pendingIntent){
		Log.i(TAG,"mostrarNotificationEvento "+title+text+subtext);
		NotificationManager mNotificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.notif_icon)
		.setContentTitle(title)
		.setAutoCancel(true)
		.setContentText(text)
		.setSubText(subtext);
		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		switch (am.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			if (preferencias.getBoolean(getString(R.string.pref_key_vibrar), false)) {
				// Vibration pattern alternates off and on durations in milliseconds: wait 200,
				// vibrate 400, wait 200, vibrate 400.
				mBuilder.setVibrate(new long[]{200, 400, 200, 400});
			}
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			if (preferencias.getBoolean(getString(R.string.pref_key_sonido), false)) {
				// The sound is played directly through playSound rather than attached to the
				// notification, and it starts before notify is called.
				String ringtone = preferencias.getString("pref_key_ringtone", "content://settings/system/notification_sound");
				Uri uri = Uri.parse(ringtone);
				playSound(this, uri);
			}
			if (preferencias.getBoolean(getString(R.string.pref_key_vibrar), false)) {
				mBuilder.setVibrate(new long[]{200, 400, 200, 400});
			}
			break;
		}

		// The light setting applies in every ringer mode, with the light on for 1000 ms and off
		// for 2000 ms.
		if (preferencias.getBoolean(getString(R.string.pref_key_led), false)) {
			mBuilder.setLights(0xFFFFFF00, 1000, 2000);
		}

		mBuilder.setContentIntent(pendingIntent);
		// Reusing NOTIFICATION_EVENT_ID replaces any event notification already shown.
		mNotificationManager.notify(NOTIFICATION_EVENT_ID, mBuilder.build());
	}

	/**
	 * Plays the ringtone on the notification stream only when that stream's volume is not zero;
	 * otherwise, or on an IOException, the player is released without playing.
	 */
	private void playSound(Context context, Uri ringtone) {
		MediaPlayer mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(context, ringtone);
			final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			}
			else mMediaPlayer.release();
		}
		catch (IOException e) {
			mMediaPlayer.release();
			Log.e(TAG, "Error al reproducir sonido");
		}
	}
}
