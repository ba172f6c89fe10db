/*
 * Shows one team's line from its league's standings: position, matches played, won, drawn and
 * lost, goals for and against, and points. onActivityCreated reads the league and team id from the
 * arguments, loads the banner ad, starts the loader and binds the TextViews. The loader fetches
 * the whole standings for the competition mapped from the league. setValuesInFields then walks the
 * rows to find the team, and takes its position from the row count.
 */
package com.bradavel.assyshockey.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bradavel.assyshockey.R;
import com.bradavel.assyshockey.data.AppData;
import com.bradavel.assyshockey.provider.HockeyProvider;

public class FragmentEquipoEstadisticas extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	
	// Para el Loader
	private static int LOADER_ID = 1004; 
	
	// Datos que vienen en el bundle
	private int liga;
	/**
	 * Compared against the "_id" column of each standings row to find this team.
	 */
	private long id_equipo;
	
	// Otros datos para la vista
	private TextView posicion;
	private TextView partidosJugados;
	private TextView partidosGanados;
	private TextView partidosEmpatados;
	private TextView partidosPerdidos;
	private TextView golesFavor;
	private TextView golesContra;
	private TextView puntos;

	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_equipo_estadisticas, container, false);
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    	// Arguments are read in onActivityCreated, once getView() is non-null, because the same
    	// method also looks up views from the fragment's layout.
    	Bundle params = this.getArguments();
    	if (params != null) {
    		this.liga = params.getInt("liga");
    		this.id_equipo = params.getLong("_id");
    	} else {
    		Toast.makeText(getActivity(), "Error al cargar equipo", Toast.LENGTH_SHORT).show();
    		getActivity().finish();
    	}
    	
        // Carga el AdView desde el XML y hace el request
    	AdView adView = (AdView)this.getView().findViewById(R.id.fragment_equipo_estadisticas_bottom_adView);
	    // A default request with no extra targeting.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
    	
    	// Cargar datos
        getLoaderManager().initLoader(LOADER_ID, null, this);
        
        // Referencias a los TextView del fragment
        posicion = (TextView) getView().findViewById(R.id.fragment_equipo_estadisticas_posicion);
        partidosJugados = (TextView) getView().findViewById(R.id.fragment_equipo_estadisticas_jugados);
        partidosGanados = (TextView) getView().findViewById(R.id.fragment_equipo_estadisticas_ganados);
        partidosEmpatados = (TextView) getView().findViewById(R.id.fragment_equipo_estadisticas_empatados);
        partidosPerdidos = (TextView) getView().findViewById(R.id.fragment_equipo_estadisticas_perdidos);
        golesFavor = (TextView) getView().findViewById(R.id.fragment_equipo_estadisticas_goles_favor);
        golesContra = (TextView) getView().findViewById(R.id.fragment_equipo_estadisticas_goles_contra);
        puntos = (TextView) getView().findViewById(R.id.fragment_equipo_estadisticas_puntos);
    }
	
    // ====================================================================== // 
    // IMPLEMENTACION DE LOADER

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle params) {
		// Obtenemos la clasificacion de la competicion desde el Provider
		String path_to_equipo = "competicion/" + AppData.ligaIdToidCompeticion(this.liga) + "/clasificacion";
		// No projection or selection is given, so every team in the competition comes back. The
		// row for this team is picked later in setValuesInFields.
		return new CursorLoader(getActivity(), 
				Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, path_to_equipo), 
				null, 
				null, 
				null, 
				null);
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		// An empty or null cursor leaves the statistics fields as the layout set them.
		if ((c != null) && c.moveToFirst()) {
			setValuesInFields(c);
		}		
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// No hay ningun CursorAdapter que liberar, asi que lo
		// dejamos vacio.
	}


	// ====================================================================== // 
	// UTILIDADES PARA MANIPULAR DATOS

	private void setValuesInFields(Cursor c) {
		// -- Guardamos el puntero de los elementos que necesitamos
		// -- NOTA: la variable '_id' es el 'id_equipo'
		int _id = c.getColumnIndex("_id"); 
		int pj = c.getColumnIndex("pj"); 
		int pg = c.getColumnIndex("pg"); 
		int pe = c.getColumnIndex("pe"); 
		int pp = c.getColumnIndex("pp"); 
		int gf = c.getColumnIndex("gf"); 
		int gc = c.getColumnIndex("gc"); 
		int tp = c.getColumnIndex("tp");

		// Counts the rows visited up to and including the matching one. If the team is on the
		// third row, the loop stops there with posicion 3 and leaves the cursor on that row, so
		// the getString calls below read that team's columns. The position therefore follows the
		// provider's row order.
		int posicion = 0;

		// La posicion del equipo es su fila en la clasificacion
		if (c.moveToFirst()) do {
			posicion++;
		} while ((c.getLong(_id) != id_equipo) && c.moveToNext());

		// Concatenating with "" turns the int into a String. setText(int) would instead treat the
		// number as a resource id.
		this.posicion.setText(posicion + "");
		this.partidosJugados.setText(c.getString(pj));
		this.partidosGanados.setText(c.getString(pg));
		this.partidosEmpatados.setText(c.getString(pe));
		this.partidosPerdidos.setText(c.getString(pp));
		this.golesFavor.setText(c.getString(gf));
		this.golesContra.setText(c.getString(gc));
		this.puntos.setText(c.getString(tp));
	}
}
