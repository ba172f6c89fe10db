/*
 * Lets the user pick one of three leagues and makes sure that league's data is stored locally
 * before opening ActivityLigaCarga with the chosen league. A pick first asks the content provider
 * whether the competition is marked as downloaded. If it is not, the competition's old rows are
 * deleted and DownloadBaseLigaTask fetches one JSON bundle by POST, writes it in a single SQLite
 * transaction, marks the competition downloaded and opens the next screen; a failure offers retry
 * or exit. At creation the activity also loads banner and interstitial ads behind a blocking
 * progress dialog, checks Google Play Services and reuses a stored GCM registration unless it is
 * missing, from another versionCode or expired. Otherwise TareaRegistroGCM registers in the
 * background, registers or updates the id with the server, and persists it only if the server
 * accepts.
 */
package com.bradavel.assyshockey.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.bradavel.assyshockey.R;
import com.bradavel.assyshockey.data.AppData;
import com.bradavel.assyshockey.net.NetOperator;
import com.bradavel.assyshockey.provider.HockeyDatabase;
import com.bradavel.assyshockey.provider.HockeyProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLigaChooser extends SherlockActivity {

	/**
	 * Set to this activity in onCreate and handed to DownloadBaseLigaTask, whose progress and
	 * error dialogs need an activity context rather than the application context.
	 */
	private Context mContext;
	public TextView tv;

	private final String TAG = "ActivityLigaChooser";

	/* GCM */
	public static final long EXPIRATION_TIME_MS = 1000 * 3600 * 24 * 7;
	/**
	 * Request code given to the Play Services error dialog so its result can be told apart from
	 * other activity results.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1234;
	/**
	 * Keys in the "prefs" SharedPreferences file; setRegistrationId writes all four,
	 * getRegistrationId reads registration id, version and expiry to judge validity, and
	 * TareaRegistroGCM reads the gcmid to choose between registering and updating.
	 */
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private static final String PROPERTY_EXPIRATION_TIME = "onServerExpirationTimeMs";
	private static final String PROPERTY_GCMID = "gcmid";
	private static final String PROPERTY_REG_ID = "registration_id";

	/**
	 * gcm and regid are written both by setGcm on the UI thread and by TareaRegistroGCM in the
	 * background, which creates gcm if it is still null and overwrites regid with the fresh
	 * registration.
	 */
	private GoogleCloudMessaging gcm;
	private String regid;
	/**
	 * Assigned in onCreate before setGcm runs, because getRegistrationId and the registration task
	 * read through it.
	 */
	private SharedPreferences prefs;

	private Tracker tracker;

	private InterstitialAd interstitial;
	ProgressDialog progressDialogAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liga_chooser);

		/*
		 * Banner
		 */
			
		AdView adView = (AdView) findViewById(R.id.liga_chooser_bottom_adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		/*
		 * Intestitial Ad
		 */
		interstitial = new InterstitialAd(ActivityLigaChooser.this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest intestitialRequest = new AdRequest.Builder().build();
		interstitial.loadAd(intestitialRequest);
		
		
		// Non-cancellable dialog that blocks the screen until the interstitial either loads or
		// fails; each ad listener callback hides it.
		progressDialogAd = new ProgressDialog(this);
		progressDialogAd.setCancelable(false);
		progressDialogAd.setMessage("Cargando...");
		progressDialogAd.show();

		interstitial.setAdListener(new AdListener()
		{
		  @Override
		  public void onAdLoaded()
		  {
			  // The interstitial is shown as soon as it finishes loading, before the dialog is
			  // hidden.
			  displayInterstitial();
			  progressDialogAd.hide();
		  }
		  
		  @Override
		  public void onAdFailedToLoad(int errorCode) {
		    // Code to be executed when an ad request fails.
			  progressDialogAd.hide();
		  }

		});
		
		/*
		 * Analítica
		 */
		tracker = EasyTracker.getInstance(this);

		mContext = this;

		/*
		 * GCM
		 */
		prefs = this.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// Must follow the prefs assignment above, since getRegistrationId reads through prefs and
		// would fail on a null field.
		setGcm();

		// The three buttons follow one pattern: send an Analytics event naming the league, then
		// call comprobarBase with that league's AppData constant.
		findViewById(R.id.button_okliga).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tracker.send(MapBuilder
								.createEvent("Ligas", "LigaOk", "", 0L).build());
						comprobarBase(AppData.LIGA_OK);
					}

				});

		findViewById(R.id.button_okligafem).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tracker.send(MapBuilder
								.createEvent("Ligas", "LigaOkFem", "", 0L)
								.build());
						comprobarBase(AppData.LIGA_OK_FEM);
					}

				});

		findViewById(R.id.button_primeradiv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tracker.send(MapBuilder
								.createEvent("Ligas", "LigaPrimeraDiv", "", 0L)
								.build());
						comprobarBase(AppData.LIGA_PRIMERA);
					}

				});
		
		
	}
	
	
	/**
	 * Guarded by isLoaded, so a call with no ready ad does nothing.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		AppData.setCurrentActivity("Activity_LigaChooser");
		// Runs on every resume and its result is ignored here; it only raises the dialogs. On
		// first start it runs twice, once from setGcm in onCreate and once here.
		checkPlayServices();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stores the four-character string "null", not a null reference.
		AppData.setCurrentActivity("null");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// activityStart here and activityStop in onStop pair up for EasyTracker's automatic screen
		// tracking.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The ad listener only hides the dialog, so it is dismissed here to release its window
		// before the activity goes away.
		progressDialogAd.dismiss();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void comprobarBase(int liga) {
		/* Comprobar si la base de datos está o no descargada */
		int id_liga = AppData.ligaIdToidCompeticion(liga);
		// The provider path uses the competition id from AppData, not the league constant; the
		// league constant is what travels in the "liga" extra.
		String pathSegment = "competiciones/" + id_liga;

		Cursor c = getContentResolver()
				.query(Uri.withAppendedPath(
						HockeyProvider.BASE_CONTENT_URI, pathSegment), null,
						null, null, null);

		int descargada = c
				.getColumnIndex("descargada");

		// Data counts as downloaded only when a competition row exists and its descargada column
		// is 1; a missing row or 0 leads to a fresh download.
		if (c.moveToFirst() && c.getInt(descargada) == 1) {
			/* Base descargada, cargo le actividad principal */
			Intent intent = new Intent(ActivityLigaChooser.this,
					ActivityLigaCarga.class);
			// Passes the league constant, not the competition id, to ActivityLigaCarga.
			intent.putExtra("liga", liga);
			startActivity(intent);
		} else {
			/* Base vacía, descargo la base de datos */
			
			/* Limpio ids competición anterior */
			getContentResolver()
					.delete(Uri.withAppendedPath(
							HockeyProvider.BASE_CONTENT_URI, "equipos"),
							"id_competicion = ?", 
							new String[] { String.valueOf(id_liga) });
			
			// Together with the equipos delete above, clears this competition's teams, players and
			// rounds, because the download task only inserts or replaces rows and would otherwise
			// leave rows the server no longer sends.
			getContentResolver()
			.delete(Uri.withAppendedPath(
					HockeyProvider.BASE_CONTENT_URI, "jugadores"),
					"id_competicion = ?", 
					new String[] { String.valueOf(id_liga) });
			
			getContentResolver()
			.delete(Uri.withAppendedPath(
					HockeyProvider.BASE_CONTENT_URI, "jornadas"),
					"id_competicion = ?", 
					new String[] { String.valueOf(id_liga) });
			
			
			/* Descargo base de datos */
			new DownloadBaseLigaTask(mContext, liga).execute();

		}
		// Closed after either branch; the download itself runs asynchronously and does not use
		// this cursor.
		c.close();

	}

	// ////////////////////////////////////// GCM

	private boolean checkPlayServices() {
		// Returns true only on SUCCESS; otherwise it shows Play Services' own recovery dialog, or
		// for unrecoverable errors a non-cancellable dialog whose only button finishes the
		// activity, and returns false.
		boolean ok = false;
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);

		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "Dispositivo no soportado.");

				new AlertDialog.Builder(this)
						.setCancelable(false)
						.setMessage("Dispositivo no soportado, lo sentimos.")
						.setPositiveButton("Salir",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										finish();
									}
								})
						.show();
			}
		} else {
			ok = true;
		}

		return ok;
	}

	private void setGcm() {
		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(this);
			regid = getRegistrationId(getApplicationContext());
			// An empty string is getRegistrationId's signal for a missing, outdated or expired
			// registration; registration then runs in the background with the application context.
			if (regid.equals("")) {
				TareaRegistroGCM tarea = new TareaRegistroGCM(
						getApplicationContext());
				tarea.execute();

			} else {
				Log.i(TAG, "Ya registrado");
			}
		}
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there
	 * is one.
	 * <p>
	 * If the stored registration is missing, expired or belongs to another app
	 * version, the result is empty.
	 * 
	 * @return registration ID, or empty string if there is no valid
	 *         registration ID.
	 */
	private String getRegistrationId(Context context) {

		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.length() == 0) {
			Log.d(TAG, "Registro GCM no encontrado.");
			return "";
		}

		// Check if app was updated
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);

		// Registro expirado
		long expirationTime = prefs.getLong(PROPERTY_EXPIRATION_TIME, -1);

		// A missing version defaults to Integer.MIN_VALUE and a missing expiry to -1, so an
		// incomplete record always counts as stale: a versionCode of 5 never equals MIN_VALUE, and
		// any current time exceeds -1.
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.d(TAG, "Nueva versión de la aplicación.");
			return "";
		} else if (System.currentTimeMillis() > expirationTime) {
			Log.d(TAG, "Registro GCM expirado.");
			return "";
		}

		return registrationId;
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		// Looks up this app's own package; a NameNotFoundException is turned into an unchecked
		// RuntimeException, so callers handle no checked exception.
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Error al obtener versión: " + e);
		}
	}

	/**
	 * Stores the server GCM id, the registration ID, the app versionCode and
	 * the expiration time in the application's {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param gcmid
	 *            id assigned by the server
	 * @param regId
	 *            registration ID
	 */
	private void setRegistrationId(Context context, int gcmid, String regId) {

		// Opens the same "prefs" file by name, so it writes to the data the prefs field reads.
		final SharedPreferences prefs = getSharedPreferences(
				"prefs",
				Context.MODE_PRIVATE);
		int appVersion = getAppVersion(context);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt(PROPERTY_GCMID, gcmid);
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);

		// EXPIRATION_TIME_MS is 1000 * 3600 * 24 * 7 = 604,800,000 ms, so a registration saved at
		// time t stays valid until t plus seven days; after that getRegistrationId returns "" and
		// the next onCreate registers again.
		long expirationTime = System.currentTimeMillis() + EXPIRATION_TIME_MS;

		editor.putLong(PROPERTY_EXPIRATION_TIME, expirationTime);
		// commit writes synchronously, which is acceptable because this method is called from
		// TareaRegistroGCM's background thread.
		editor.commit();
	}

	/**
	 * Posts metodo=registerGCM with the registration id and expects a JSON object with an integer
	 * "id"; it returns that id, or -1 after any encoding, network or JSON failure.
	 */
	private int registroServidor(String regId) {
		Log.i(TAG, "Registro servidor");
		NetOperator net = new NetOperator();

		try {

			ArrayList<NameValuePair> paresNombreValor = new ArrayList<NameValuePair>();

			paresNombreValor.add(new BasicNameValuePair("metodo", "registerGCM"));
			paresNombreValor.add(new BasicNameValuePair("regid", regId));

			String result = net.httpPostRequest(paresNombreValor);
			Log.i("TAG", result);

			JSONObject json = new JSONObject(result);
			return (json.getInt("id"));

		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));

		} catch (ClientProtocolException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));

		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));

		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
		Log.e(TAG, "Error registro GCM");
		return -1;
	}

	/**
	 * Posts metodo=updateGCM with the stored server id as text and the new registration id; it
	 * returns true only when the JSON answer has "correcto" equal to 1, and false on any other
	 * answer or failure.
	 */
	private boolean actualizarServidor(String gcmid, String regId) {
		Log.i(TAG, "Actualizar servidor");

		boolean reg = false;

		NetOperator net = new NetOperator();

		try {
			ArrayList<NameValuePair> paresNombreValor = new ArrayList<NameValuePair>();

			paresNombreValor.add(new BasicNameValuePair("metodo", "updateGCM"));
			paresNombreValor.add(new BasicNameValuePair("gcmid", gcmid));
			paresNombreValor.add(new BasicNameValuePair("regid", regId));

			String result = net.httpPostRequest(paresNombreValor);

			JSONObject json = new JSONObject(result);

			if (json.getInt("correcto") == 1) {
				reg = true;
			}

		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));

		} catch (ClientProtocolException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));

		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));

		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}

		return reg;
	}

	/**
	 * Runs the blocking GCM registration and server calls off the UI thread; its String result is
	 * always empty and onPostExecute only logs.
	 */
	private class TareaRegistroGCM extends AsyncTask<String, Integer, String> {

		private Context context;

		public TareaRegistroGCM(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected String doInBackground(String... params) {
			String msg = "";
			try {
				if (gcm == null) {
					// Creates the client itself in case setGcm has not.
					gcm = GoogleCloudMessaging.getInstance(context);
				}
				// Blocks on the network and throws IOException on failure, which skips all server
				// work below.
				regid = gcm.register("YOUR_GCM_SENDER_ID");

				Log.d(TAG, "Registrado en GCM");

				// Registro nuevo en el servidor o actualización del existente;
				// el regID solo se guarda si el servidor lo acepta.
				int gcmid = prefs.getInt(PROPERTY_GCMID, -1);

				// A stored gcmid of -1 means the server has never assigned an id, so a new record
				// is registered; otherwise the existing record is updated with the new
				// registration id.
				if (gcmid == -1) {
					gcmid = registroServidor(regid);
					if (gcmid != -1) {
						// Preferences change only after the server accepts; on rejection nothing
						// is stored, getRegistrationId keeps returning "" and the next launch
						// tries again.
						setRegistrationId(context, gcmid, regid);
					}
				} else {
					boolean registrado = actualizarServidor(
							String.valueOf(gcmid), regid);
					if (registrado) {
						setRegistrationId(context, gcmid, regid);
					}
				}

			} catch (IOException ex) {
				// A failed GCM registration leaves the stored preferences untouched.
				Log.d(TAG, "Error registro en GCM:" + ex.getMessage());
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i(TAG, "Registro finalizado");
			super.onPostExecute(result);
		}
	}

	/**
	 * Downloads one competition's teams, players and rounds, writes them in one transaction, and
	 * on success marks the competition downloaded through the provider and opens
	 * ActivityLigaCarga; on failure it cancels itself so onCancelled offers retry or exit.
	 */
	private class DownloadBaseLigaTask extends AsyncTask<Void, Integer, Boolean> {

		private HockeyDatabase database;
		private NetOperator net;
		private ArrayList<NameValuePair> postParams;
		private ProgressDialog pd;
		private Context mContext;
		private int liga;

		public DownloadBaseLigaTask(Context context, int liga) {
			mContext = context;
			this.liga = liga;
		}

		@Override
		protected void onPreExecute() {

			// Created in onPreExecute so it is built and shown on the UI thread before the
			// background work starts.
			pd = new ProgressDialog(mContext);
			pd.setCancelable(false);
			pd.setMessage("Creando base de datos...");
			pd.show();
			
			net = new NetOperator();
			postParams = new ArrayList<NameValuePair>(3);
			postParams.add(new BasicNameValuePair("metodo",
					"getBaseCompeticion"));
			// The server is asked by competition id, derived from the league constant the task was
			// built with.
			postParams.add(new BasicNameValuePair("competicion", String
					.valueOf(AppData.ligaIdToidCompeticion(this.liga))));
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// Writes straight to the SQLite database instead of through the content provider, so
			// the inserts can share one transaction.
			database = new HockeyDatabase(getApplicationContext());
			SQLiteDatabase db = database.getWritableDatabase();

			
			/* Borrar imágenes en caché */
			ImageLoader imageloader = ImageLoader.getInstance();
			imageloader
					.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
			// For each club id in AppData, removes that club's image from the disc cache and the
			// memory cache so the images are fetched again after the new data arrives.
			for (int id_club : AppData.id_clubs) {
				File f = imageloader.getDiscCache().get("http://www.hockey-data.example/hockeyp/imagenes/clubes/e" + id_club + ".png");
				if(f.exists())
					f.delete();
				MemoryCacheUtils.removeFromCache("http://www.hockey-data.example/hockeyp/imagenes/clubes/e" + id_club + ".png", imageloader.getMemoryCache());
				
			}

			try {
				// The values 25, 50 and 75 are the only ones onProgressUpdate turns into dialog
				// messages.
				publishProgress(25);
				String result = net.httpPostRequest(postParams);

				JSONObject base = new JSONObject(result);

				int id_liga = AppData.ligaIdToidCompeticion(this.liga);

				// All inserts and the timestamp update commit together; an exception before
				// setTransactionSuccessful makes endTransaction in finally roll everything back.
				db.beginTransaction();

				JSONArray equipos = base.getJSONArray("equipos");

				for (int i = 0; i < equipos.length(); i++) {
					JSONObject equipo = equipos.getJSONObject(i);
					// REPLACE keyed on _id overwrites any existing row with the same id instead of
					// failing on the duplicate.
					db.execSQL(
							"REPLACE INTO equipos ( _id, nombre, id_club, id_campo, id_competicion )"
									+ " VALUES ( ?, ?, ?, ?, ? )",
							new Object[] { equipo.getInt("id"),
									equipo.getString("nombre"),
									equipo.getInt("id_club"),
									equipo.getInt("id_campo"),
									id_liga });
				}

				publishProgress(50);

				JSONArray jugadores = base.getJSONArray("plantillas");

				for (int i = 0; i < jugadores.length(); i++) {
					JSONObject jugador = jugadores.getJSONObject(i);
					db.execSQL(
							"REPLACE INTO jugadores ( _id, nombre, apellidos, fechanac, id_equipo, id_competicion )"
									+ " VALUES"
									+ " ( ?, ?, ?, ?, ?, ?)", new Object[] {
									jugador.getInt("id"),
									jugador.getString("nombre"),
									jugador.getString("apellidos"),
									jugador.getString("fechanac"),
									jugador.getInt("id_equipo"),
									id_liga});
				}

				publishProgress(75);

				JSONArray jornadas = base.getJSONArray("jornadas");

				for (int i = 0; i < jornadas.length(); i++) {
					JSONObject jornada = jornadas.getJSONObject(i);
					// The round number serves as both the _id and the label: round 3 becomes _id 3
					// with nombre "Jornada 3".
					db.execSQL(
							"REPLACE INTO jornadas ( _id, nombre, fecha, activa, id_competicion )"
									+ " VALUES"
									+ " ( ?, ?, ?, ? , ?)", new Object[] {
									jornada.getInt("jornada"),
									"Jornada " + jornada.getInt("jornada"),
									jornada.getString("fecha"),
									jornada.getString("activo"),
									id_liga});
				}
				
				/* Guardo en la tabla de competiciones la fecha de descarga de la base */
				db.execSQL(
						"UPDATE competiciones SET timestamp_base = ? WHERE _id = ? ",
						new Object[] {System.currentTimeMillis()/1000, id_liga});
				
				// The statement before this stores the download time in seconds (milliseconds /
				// 1000); marking success makes the endTransaction in finally commit.
				db.setTransactionSuccessful();
				
				// The finally block still runs before this value is returned, ending the
				// transaction and closing the database.
				return true;

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// A network or JSON failure can occur before beginTransaction, so endTransaction
				// is called only when a transaction is open.
				if (db.inTransaction())
					db.endTransaction();
				db.close();
			}
			
			// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, which shows
			// the error dialog.
			this.cancel(true);
			return false;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			// Any value other than the three shown leaves the message unchanged.
			switch (values[0]) {
			case 25:
				pd.setMessage("Descargando equipos...");
				break;
			case 50:
				pd.setMessage("Descargando jugadores...");
				break;
			case 75:
				pd.setMessage("Descargando plantillas...");
				break;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (result) {

				Intent intent = new Intent(ActivityLigaChooser.this, ActivityLigaCarga.class);
				ContentResolver cr = getContentResolver();
				ContentValues cv = new ContentValues();
				cv.put("descargada", 1);
				// Sets descargada to 1 only after the transaction has committed, so the next
				// comprobarBase for this league skips the download.
				cr.update(Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "competiciones/"+AppData.ligaIdToidCompeticion(this.liga)), cv, null, null);
				
				intent.putExtra("liga", liga);
				
				// Dismissed before starting the next activity so the dialog's window does not
				// outlive this screen.
				pd.dismiss();
				startActivity(intent);
				
			} else {
				this.cancel(true);
			}

		}

		@Override
		protected void onCancelled() {

			// Offers two choices: Salir finishes the activity, and Reintentar starts a new task
			// with the same context and league, since an AsyncTask instance can run only once.
			pd.dismiss();
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setMessage("Se ha producido un error durante la descarga");
			dialog.setNegativeButton("Salir",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			dialog.setPositiveButton("Reintentar",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							new DownloadBaseLigaTask(mContext, liga).execute();

						}

					});

			dialog.create().show();

		}
	}

}
