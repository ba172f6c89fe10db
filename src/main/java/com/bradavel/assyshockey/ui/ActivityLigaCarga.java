package com.bradavel.assyshockey.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavel.assyshockey.R;
import com.bradavel.assyshockey.data.AppData;
import com.bradavel.assyshockey.net.NetOperator;
import com.bradavel.assyshockey.provider.HockeyDatabase;
import com.bradavel.assyshockey.provider.HockeyProvider;
import com.bradavel.assyshockey.utils.DataUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Esta clase muestra una ventana de carga mientras se descargan datos sobre la liga seleccionada
 * y sobre su jornada actual.
 */
public class ActivityLigaCarga extends Activity {

	private ProgressBar progressCircle;
	private ImageView logo;

	Handler handler;
	private Animation push_left_in;
	private Animation fade_in;
	private Animation push_top_out;
	private Animation fade_out;

	private boolean cargaTerminada;
	private boolean animacionEntradaTerminada;

	int liga;

	private DownloadDatosLigaTask mDownloadDatosLigaTask;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carga_liga);

		// Obtengo y guardo el extra (liga seleccionada)
		Bundle extras=getIntent().getExtras();
		if(extras != null) {
			// getInt returns 0 when the key is absent. The switch then falls to default and keeps
			// the layout's own image.
			liga= extras.getInt("liga");			
		}
		else {
			Toast.makeText(this, "Error al entrar en la liga", Toast.LENGTH_SHORT).show();
			// finish() does not return from onCreate. The rest of the method still runs, with liga
			// left at 0.
			ActivityLigaCarga.this.finish();
		}
		// Obtengo referencia al progress circle
		progressCircle = (ProgressBar)findViewById(R.id.carga_liga_progressCircle);

		// Obtengo referencia al imageview
		logo = (ImageView) findViewById(R.id.activity_carga_liga_iv_logo);
		// Escogemos la imagen de acuerdo a la liga
		switch (liga) {
		case AppData.LIGA_OK:
			logo.setImageResource(R.drawable.logo_okliga);
			break;
		case AppData.LIGA_PRIMERA:
			logo.setImageResource(R.drawable.logo_federacion2);
			break;
		case AppData.LIGA_OK_FEM:
			logo.setImageResource(R.drawable.logo_okligafem);
			break;
		default:
			break;
		}

		// Seteo los flags de carga y animacion a false
		cargaTerminada=false;
		animacionEntradaTerminada=false;

		handler = new Handler();


		// Cargo la animaciones de entrada
		animacionDeEntrada();

		// Inicio tarea de download
		mDownloadDatosLigaTask = new DownloadDatosLigaTask(this, liga, (ProgressBar)findViewById(R.id.carga_liga_progressBar),
				(TextView) findViewById(R.id.carga_liga_progressText));
		mDownloadDatosLigaTask.execute();
	}    

	@Override
	protected void onResume() {
		super.onResume();

		// Records that the league screen is visible; onPause clears it with the string "null".
		AppData.setCurrentActivity("Activity_Liga");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppData.setCurrentActivity("null");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}    

	@Override
	protected void onStop() {
		// Marking the cancel as a back cancel makes onCancelled only log, with no dialog, when the
		// activity leaves the screen. A task that has already ended is left as it is.
		if (mDownloadDatosLigaTask.getStatus() != AsyncTask.Status.FINISHED)
			mDownloadDatosLigaTask.cancelOnBack(true);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A download cancelled by onStop starts again when the screen comes back.
		if (mDownloadDatosLigaTask.backCancel) {
			mDownloadDatosLigaTask = new DownloadDatosLigaTask(this, liga, (ProgressBar)findViewById(R.id.carga_liga_progressBar),
					(TextView) findViewById(R.id.carga_liga_progressText));
			mDownloadDatosLigaTask.execute();
		}
	}

	/**
	 * Muestra las animaciones de entrada
	 * Animación de aparición de la imagen del logo y luego del círculo de carga
	 */
	protected void animacionDeEntrada() {

		// Cargo las animaciones
		push_left_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_in);
		fade_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_progress);


		// Runnable que se ejecuta al entrar a la vista tras 300 ms
		handler.postDelayed(new Runnable() {
			public void run() {

				// Muestro el logo
				logo.startAnimation(push_left_in);
				logo.setVisibility(View.VISIBLE);

				// Runnable que se ejecuta justo despues de que termine la animacion del logo
				handler.postDelayed(new Runnable() {
					public void run() {
						// Muestro el ciculo de carga
						progressCircle.startAnimation(fade_in);
						progressCircle.setVisibility(View.VISIBLE);

						// Runnable que se ejecuta justo despues de que termine la animacion de entrada
						handler.postDelayed(new Runnable() {
							public void run() {
								animacionEntradaTerminada = true;
								if(cargaTerminada) {
									animacionDeSalida();
								}
							}

						} ,300+fade_in.getDuration()); // Fin handler progressCircle fade in
					} 

				} ,300+push_left_in.getDuration());   // Fin handler logo push left in		
			}  

		}, 300); // Fin handler inicio

	}

	/**
	 * Muestra las animaciones de salida
	 * Animación de desaparición primero del circulo frente a la imagen
	 * y luego de esta
	 */
	protected void animacionDeSalida() {

		// Runnable que se ejecuta inmediatamente
		handler.postDelayed(new Runnable() {
			public void run() {

				progressCircle.startAnimation(fade_out);
				progressCircle.setVisibility(View.INVISIBLE);

				// Runnable que se ejecutara justo despues de que termine la animacion del cículo de carga		
				handler.postDelayed(new Runnable() {
					public void run() {
						logo.startAnimation(push_top_out);
						logo.setVisibility(View.INVISIBLE);

						// Runnable que se ejecuta justo despues de que termine la animacion del logo
						handler.postDelayed(new Runnable() {
							public void run() {
								// The same liga is passed on, and this screen finishes so Back
								// does not return to it.
								Intent i = new Intent(ActivityLigaCarga.this, ActivityLiga.class);
								i.putExtra("liga", liga);
								startActivity(i);
								overridePendingTransition(R.anim.fadein, R.anim.fadein);
								ActivityLigaCarga.this.finish();
							}

						} ,push_top_out.getDuration()); // Fin handler logo push top out					    

					} 

				} ,fade_out.getDuration()); // Fin handler progress fade out	

			}	

		}, 0); // Fin handler inicio

	}



	/**
	 * Tarea en segundo plano que descarga los datos referentes a la liga correspondiente
	 * y a su jornada actual de la BBDD del servidor. Guarda estos datos en la BBDD local.
	 */
	private class DownloadDatosLigaTask extends AsyncTask<Void, Integer, Boolean> {

		private Context mContext;
		private ProgressBar progressBar;
		private TextView progressText;
		private NetOperator net;
		private ArrayList<NameValuePair> postParams;
		private HockeyDatabase database;
		private boolean backCancel;
		private boolean netCancel;
		private int liga;

		public DownloadDatosLigaTask(Context context, int liga, ProgressBar progressBar, TextView progressText) {
			this.mContext = context;
			this.liga = liga;
			this.progressBar = progressBar;
			this.progressText = progressText;
			backCancel = false;
			netCancel = false;
		}

		@Override
		protected void onPreExecute() {
			progressBar.setProgress(0);
			net = new NetOperator();
			// The capacity of 3 is only a hint; two parameters are added.
			postParams = new ArrayList<NameValuePair>(3);
			postParams.add(new BasicNameValuePair ("metodo", "getDatosCompeticion"));
			// The server expects the competition id, not the liga value, so it is mapped through
			// AppData.
			postParams.add(new BasicNameValuePair("competicion", String.valueOf(AppData.ligaIdToidCompeticion(liga))));
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The database is opened on the background thread, so disk work stays off the main
			// thread.
			database = new HockeyDatabase(getApplicationContext());
			SQLiteDatabase db = database.getWritableDatabase();

			try {
				publishProgress(0);					

				// Si no hay conecion a la red se cancela la AsyncTask
				if(!AppData.isNetworkConnected(mContext)) { // Comprueba si hay conexion
					// cancel() does not stop doInBackground, so the request below still runs. Once
					// cancelled, AsyncTask calls onCancelled instead of onPostExecute, and
					// netCancel selects the no-connection dialog.
					cancelOnNetwork(true);
				}
				String result = net.httpPostRequest(postParams);					
				JSONObject base = new JSONObject(result);

				publishProgress(1);

				// Limpiado de datos previos de la liga en la bbdd

				int id_liga = AppData.ligaIdToidCompeticion(liga);

				getContentResolver().delete( Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI,
						"partidos"), "id_competicion = ?", new String[] { String.valueOf(id_liga) });

				getContentResolver().delete( Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI,
						"goles"), "id_competicion = ?", new String[] { String.valueOf(id_liga) });

				db.execSQL("delete from eq_comp where id_competicion = "+id_liga);

				getContentResolver().delete( Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI,
						"alineaciones"), "id_competicion = ?", new String[] { String.valueOf(id_liga) });

				// From here to setTransactionSuccessful, all writes commit together. A
				// JSONException in any later section rolls back every insert below.
				db.beginTransaction();

				publishProgress(2);

				// Inserto en la bd los datos devueltos

				// Leo y guardo los equipos en la tabla equipos y eq_comp
				Hashtable<Integer, String> eq_nombres = new Hashtable<Integer, String>();														
				JSONArray eq_comp = base.getJSONArray("eqcom");					
				for(int i = 0; i < eq_comp.length(); i++) {
					JSONObject ec = eq_comp.getJSONObject(i);
					// Names are keyed by team id and reused for the match rows below. A team
					// absent from "eqcom" gives a NULL team name in partidos.
					eq_nombres.put(ec.getInt("id_equipo"), ec.getString("nombre"));								
					db.execSQL("REPLACE INTO eq_comp " +
							"( _id, id_competicion, desempate ) " +								
							"VALUES ( ?, ?, ? )",
							new Object[] {
							ec.getInt("id_equipo"),
							id_liga,
							ec.getInt("desempate"),
					});	
				}
				Enumeration<Integer> enumKey = eq_nombres.keys();
				while(enumKey.hasMoreElements()) {
					Integer key = enumKey.nextElement();
					String val = eq_nombres.get(key);
					// UPDATE only renames teams already in equipos. An id with no row there
					// changes nothing, and no row is created.
					db.execSQL("UPDATE equipos "
							+"SET nombre = ?"
							+" where _id = ?",
							new Object[] { val, key });
				}

				// Leo y guardo los partidos en partidos
				JSONArray partidos = base.getJSONArray("partidos");
				for(int i = 0; i < partidos.length(); i++) {
					JSONObject partido = partidos.getJSONObject(i);

					db.execSQL("REPLACE INTO partidos " +
							"( _id, estado, tv, box, tiempo, id_competicion, id_equipo_local, "
							+"nombre_equipo_local, id_equipo_visitante, nombre_equipo_visitante, "
							+"id_campo, fecha, hora, id_jornada ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )",
							new Object[] {
							partido.getInt("id"),
							partido.getString("estado"),
							partido.getInt("tv"),
							partido.getInt("box"),
							partido.getString("tiempo"),
							id_liga,
							partido.getInt("codeq1"),
							eq_nombres.get(partido.getInt("codeq1")),
							partido.getInt("codeq2"),
							eq_nombres.get(partido.getInt("codeq2")),
							0,
							partido.getString("fecha"),
							DataUtils.splitDate(partido.getString("hora")),
							partido.getInt("id_jornada")
					});								
				}

				publishProgress(3);

				// Leo y guardo los goles en goles
				JSONArray goles = base.getJSONArray("goles");					
				for(int i = 0; i < goles.length(); i++) {
					JSONObject gol = goles.getJSONObject(i);
					db.execSQL("REPLACE INTO goles " +
							"( _id, id_partido, equipo, id_jugador, minuto, "
							+"tipo, id_asistencia, id_competicion ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ? )",
							new Object[] {
							gol.getInt("id"),
							gol.getInt("id_partido"),
							gol.getInt("equipo"),
							gol.getInt("id_jugador"),
							gol.getString("minuto"),
							gol.getString("tipo"),
							gol.getInt("id_asistencia"),
							id_liga
					});
				}

				publishProgress(4);

				JSONArray alineaciones = base.getJSONArray("alineaciones");
				for(int i = 0; i < alineaciones.length(); i++) {
					JSONObject ali = alineaciones.getJSONObject(i);

					// INSERT OR IGNORE keeps an existing row with the same _id (the match id),
					// unlike the REPLACE used for the other tables. An empty string becomes NULL.
					// A non-empty, non-numeric value makes getInt throw JSONException, which
					// aborts the whole transaction.
					db.execSQL("INSERT OR IGNORE INTO alineaciones "
							+"( _id, id_equipo, j1, n1, j2, n2, j3, n3, j4, n4, j5, n5, j6, n6, j7, n7, "
							+"j8, n8, j9, n9, j10, n10, i1, i2, i3, i4, i5, p1, p2, id_competicion ) "
							+"VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
							+"?, ?, ?, ?, ?, ?, ?, ? )",
							new Object[] {
							(ali.getString("id_partido").equals("")) ? null : ali.getInt("id_partido"),
							(ali.getString("id_equipo").equals("")) ? null : ali.getInt("id_equipo"),
							(ali.getString("j1").equals("")) ? null : ali.getInt("j1"),
							(ali.getString("n1").equals("")) ? null : ali.getInt("n1"),
							(ali.getString("j2").equals("")) ? null : ali.getInt("j2"),
							(ali.getString("n2").equals("")) ? null : ali.getInt("n2"),
							(ali.getString("j3").equals("")) ? null : ali.getInt("j3"),
							(ali.getString("n3").equals("")) ? null : ali.getInt("n3"),
							(ali.getString("j4").equals("")) ? null : ali.getInt("j4"),
							(ali.getString("n4").equals("")) ? null : ali.getInt("n4"),
							(ali.getString("j5").equals("")) ? null : ali.getInt("j5"),
							(ali.getString("n5").equals("")) ? null : ali.getInt("n5"),
							(ali.getString("j6").equals("")) ? null : ali.getInt("j6"),
							(ali.getString("n6").equals("")) ? null : ali.getInt("n6"),
							(ali.getString("j7").equals("")) ? null : ali.getInt("j7"),
							(ali.getString("n7").equals("")) ? null : ali.getInt("n7"),
							(ali.getString("j8").equals("")) ? null : ali.getInt("j8"),
							(ali.getString("n8").equals("")) ? null : ali.getInt("n8"),
							(ali.getString("j9").equals("")) ? null : ali.getInt("j9"),
							(ali.getString("n9").equals("")) ? null : ali.getInt("n9"),
							(ali.getString("j10").equals("")) ? null : ali.getInt("j10"),
							(ali.getString("n10").equals("")) ? null : ali.getInt("n10"),
							(ali.getString("i1").equals("")) ? null : ali.getInt("i1"),
							(ali.getString("i2").equals("")) ? null : ali.getInt("i2"),
							(ali.getString("i3").equals("")) ? null : ali.getInt("i3"),
							(ali.getString("i4").equals("")) ? null : ali.getInt("i4"),
							(ali.getString("i5").equals("")) ? null : ali.getInt("i5"),
							(ali.getString("p1").equals("")) ? null : ali.getInt("p1"),
							(ali.getString("p2").equals("")) ? null : ali.getInt("p2"),
							id_liga,
					});
				}

				publishProgress(5);

				// Leo la jornada y guardo en jornadas poniendo el flag activa
				JSONArray jornadaActual = base.getJSONArray("jornadaActual");
				// Only the first element is used. An empty array throws JSONException and rolls
				// back the transaction.
				JSONObject jornada = jornadaActual.getJSONObject(0);

				// Quito el flag de activa a todas las jornadas de la liga y activo la actual
				ContentValues cv = new ContentValues();
				// Clearing activa for every jornada of this competition and then writing the
				// current one with activa = 1 leaves that jornada as the active one.
				cv.put("activa", 0);
				db.update("jornadas", cv, "id_competicion = "+id_liga, null);

				// Replace jornada con flag de activa
				db.execSQL("REPLACE INTO jornadas " +
						"( _id, nombre, fecha, activa, id_competicion ) " +
						"VALUES ( ?, ?, ?, ? ,?)",
						new Object[] {
						jornada.getInt("jornada"),
						"Jornada "+jornada.getInt("jornada"),
						jornada.getString("fecha"),
						1,
						id_liga
				});

				// Guardo el ultimo timestamp dinamico para la liga en la base de datos
				db.execSQL("UPDATE competiciones "
						+"SET timestamp_dynamic = ? "
						+"WHERE _id = ? ",
						new Object[] {
						System.currentTimeMillis()/1000,
						id_liga						
				});

				db.setTransactionSuccessful();

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			} finally {
				// endTransaction commits only if setTransactionSuccessful was reached; otherwise
				// it rolls back.
				if(db.inTransaction()) {
					db.endTransaction();
				}	
				db.close();
			}				
			return true;
		}

		protected void onProgressUpdate(Integer... values) {

			// Each step jumps the bar to its start value. A thread then adds 1 every 200 ms up to
			// the step's target. A 10-point step takes about 2 s; step 0 (0 to 50) takes about 10
			// s.
			switch (values[0]) {
			// Acciones para el item 0 en la descarga: Descargando datos...
			case 0:
				progressText.setText("Descargando datos...");

				// Corre el ProgressBar hasta el 50% poco a poco para dar sensación de estar descargando datos
				new Thread(new Runnable() {
					@Override
					public void run() {
						while(progressBar.getProgress() < 50) {

							progressBar.incrementProgressBy(1);

							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}

					}			

				}).start();
				break;
				// Acciones para el item 1 en la descarga: Actualizando partidos...
			case 1:
				push_top_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_top_out);
				fade_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_progress);
				progressText.setText("Actualizando partidos...");

				// Pongo el ProgressBar a 50% y corre hasta el 60% poco a poco para dar sensación de actualización
				progressBar.setProgress(50);
				new Thread(new Runnable() {
					@Override
					public void run() {
						while(progressBar.getProgress() < 60) {

							progressBar.incrementProgressBy(1);

							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}

					}			

				}).start();
				break;
				// Acciones para el item 2 en la descarga: Actualizando goles...
			case 2: 
				progressText.setText("Actualizando goles...");

				// Pongo el ProgressBar a 60% y corre hasta el 70% poco a poco para dar sensación de actualización
				progressBar.setProgress(60);
				new Thread(new Runnable() {
					@Override
					public void run() {
						while(progressBar.getProgress() < 70) {

							progressBar.incrementProgressBy(1);

							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}

					}			

				}).start();
				break;
				// Acciones para el item 3 en la descarga: Actualizando clasificación...
			case 3:
				progressText.setText("Actualizando clasificación...");

				// Pongo el ProgressBar a 70% y corre hasta el 80% poco a poco para dar sensación de actualización
				progressBar.setProgress(70);
				new Thread(new Runnable() {
					@Override
					public void run() {
						while(progressBar.getProgress() < 80) {

							progressBar.incrementProgressBy(1);

							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}

					}			

				}).start();
				break;
				// Acciones para el item 4 en la descarga: Actualizando alineaciones...
			case 4:
				progressText.setText("Actualizando alineaciones...");

				// Pongo el ProgressBar a 80% y corre hasta el 90% poco a poco para dar sensación de actualización
				progressBar.setProgress(80);
				new Thread(new Runnable() {
					@Override
					public void run() {
						while(progressBar.getProgress() < 90) {

							progressBar.incrementProgressBy(1);

							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}

					}			

				}).start();
				break;
			case 5:
				// Acciones para el item 5 en la descarga: Actualizando jornada...
				progressText.setText("Actualizando jornada...");

				// Pongo el ProgressBar a 90% y corre hasta el 100% poco a poco para dar sensación de actualización
				progressBar.setProgress(90);
				new Thread(new Runnable() {
					@Override
					public void run() {
						while(progressBar.getProgress() < 100) {

							progressBar.incrementProgressBy(1);

							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}

					}			

				}).start();
				break;

			default:
				break;
			}	    	
		}

		/**
		 * onPostExecute gets true only when doInBackground reaches its end. Any caught exception
		 * returns false.
		 */
		protected void onPostExecute(Boolean result) {
			if(result) {
				cargaTerminada=true;
				if(animacionEntradaTerminada) {
					animacionDeSalida();
				}
			}
			else {
				// The task has already finished, so cancel() no longer leads to onCancelled.
				cancel(true);
				onCancelled();
			}
		}

		protected void cancelOnBack(boolean mayInterruptIfRunning) {
			backCancel = true;
			cancel(mayInterruptIfRunning);
		}

		protected void cancelOnNetwork(boolean mayInterruptIfRunning) {
			netCancel = true;
			cancel(mayInterruptIfRunning);
		}


		@Override
		protected void onCancelled() {
			// Three cases: a plain failure shows a retry dialog, a network cancel shows the
			// offline dialog, and a back cancel only logs.
			if(!backCancel && !netCancel) {
				// AlertDialog de salida
				AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
				dialog.setMessage("Se ha producido un error durante la descarga");
				dialog.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ActivityLigaCarga.this.finish();
					}
				});
				dialog.setPositiveButton("Reintentar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Retry builds a new task on the same views. Its onPreExecute resets the
						// bar to 0.
						mDownloadDatosLigaTask = new DownloadDatosLigaTask(mContext, liga, progressBar, progressText);
						mDownloadDatosLigaTask.execute();
					}
				});
				dialog.create().show();
			}
			// Si no hay conexión a la red
			else if(netCancel && !backCancel){
				// AlertDialog de salida
				AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
				dialog.setMessage("El dispositivo no está conectado a internet.");
				dialog.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ActivityLigaCarga.this.finish();
					}
				});
				dialog.setPositiveButton("Reintentar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mDownloadDatosLigaTask = new DownloadDatosLigaTask(mContext, liga, progressBar, progressText);
						mDownloadDatosLigaTask.execute();
					}
				});

				dialog.create().show();
			}
			else {
				Log.i("DownloadTask", "Back Cancel");
			}
		}		    	

	}

}
