/*
 * Holds app-wide constants and static helpers: preference keys, league ids, activity name tags,
 * and a record of the activity currently on screen. Competition ids 1 to 3 map one-to-one onto the
 * LIGA_ constants and onto league display names. All state is static, so every caller shares one
 * currentActivity value and one id_clubs list.
 */
package com.bradavel.assyshockey.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class AppData {
	
	public static final String PREFS_NAME = "prefs";
	public static final String PREF_BASE_OK_DESCARGADA = "pref_base_ok_descargada";
	public static final String PREF_BASE_PRIMERA_DESCARGADA = "pref_base_primera_descargada";
	public static final String PREF_BASE_OKFEM_DESCARGADA = "pref_base_okfem_descargada";
	public static final String LIGA = "liga";
	public static final String Null = "null";
	public static final String Closed = "closed";
	public static final String Idle = "idle";
	/**
	 * League ids use the range 100001 to 100003 and competition ids use 1 to 3; convert between
	 * them with the methods below.
	 */
	public static final int LIGA_OK = 100001;
	public static final int LIGA_PRIMERA = 100002;
	public static final int LIGA_OK_FEM = 100003;
	public static final String Activity_Carga = "Activity_Carga";
	public static final String Activity_CargaLiga = "Activity_Liga";
	public static final String Activity_Liga = "Activity_Liga";
	public static final String Activity_LigaChooser = "Activity_LigaChooser";
	public static final String Activity_Equipo = "Activity_Equipo";
	public static final String Activity_Jugador = "Activity_Jugador";
	public static final String Activity_Partido = "Activity_Partido";
	public static final String Activity_Ajustes = "Activity_Ajustes";
	public static final String Activity_Notificaciones = "Activity_Notificaciones";
	
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	/**
	 * Starts as the string "null", equal to the Null constant, so getCurrentActivity returns null
	 * only if a caller has passed null to the setter.
	 */
	private static String currentActivity = "null";
	
	public static ArrayList<Integer> id_clubs = new ArrayList<Integer>();
	
	/**
	 * @param acname name of the activity currently shown
	 */
	public static void setCurrentActivity(String  acname) {
		currentActivity = acname;	
	}
	
	public static String getCurrentActivity() {
		return currentActivity;
	}
	
	public static boolean isNetworkConnected(Context ctx) {
	      ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo ni =  cm.getActiveNetworkInfo();
	        // Any network that getActiveNetworkInfo reports counts as connected; the connection
	        // state of the NetworkInfo is not read.
	        return (ni != null);
	    }
	
	public static int idCompeticionToLigaId(int id_competicion) {
		// Competition ids outside 1 to 3 fall through the switch and give -1; for example, 2 gives
		// LIGA_PRIMERA (100002).
		int ret = -1;
		
		switch (id_competicion) {
		case 1:
			ret = LIGA_OK;
			break;
		case 2:
			ret = LIGA_PRIMERA;
			break;
		case 3:
			ret = LIGA_OK_FEM;
			break;
		}
		
		return ret;
		
	}
	
	public static int ligaIdToidCompeticion(int id_liga) {
		// Reverses idCompeticionToLigaId: 100002 gives 2, and any other value gives -1.
		int ret = -1;
		
		switch (id_liga) {
		case LIGA_OK:
			ret = 1;
			break;
		case LIGA_PRIMERA:
			ret = 2;
			break;
		case LIGA_OK_FEM:
			ret = 3;
			break;
		}
		
		return ret;
		
	}
	
	public static String idCompeticionToLigaName(int id_competicion) {
		// Ids outside 1 to 3 give an empty string rather than null.
		String ret = "" ;
		
		switch (id_competicion) {
		case 1:
			ret = "LIGA OK";
			break;
		case 2:
			ret = "PRIMERA DIVISION";
			break;
		case 3:
			ret = "LIGA OK FEM";
			break;
		}
		
		return ret;
		
	}
	
	public static boolean idCompeticionExiste(int id_competicion) {
		boolean ret = false;
		
		// Accepts exactly the ids that the three switches above handle.
		if ((id_competicion == 1) || (id_competicion == 2) || (id_competicion == 3))
			ret = true;
		
		return ret;
	}

}
