/*
 * Lists the players of one team and opens a player dialog on tap. onActivityCreated reads the
 * league and team id, loads the banner ad, attaches an adapter with no cursor yet, and then starts
 * the loader. The loader queries "jugadores" filtered by the team id, and its cursor is swapped
 * into the adapter. onLoaderReset swaps it back out. A tap passes the row's id to DialogJugador as
 * the player id.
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
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bradavel.assyshockey.R;
import com.bradavel.assyshockey.provider.HockeyProvider;

public class FragmentEquipoPlantilla extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	// CursorAdapter para las filas de la plantilla
	private PlantillaCursorAdapter mPlantillaCursorAdapter;
	
	// Para el Loader
	private static int LOADER_ID = 1003; 
	
	// Datos que vienen en el bundle
	private int liga;
	private long id_equipo;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_equipo_plantilla, container, false);
        return rootView;
    }
 
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    	Bundle params = this.getArguments();
    	if (params != null) {
    		this.liga = params.getInt("liga");
    		this.id_equipo = params.getLong("_id");
    	} else {
    		Toast.makeText(getActivity(), "Error al cargar equipo", Toast.LENGTH_SHORT).show();
    		getActivity().finish();
    	}
    	
        // Carga el AdView desde el XML y hace el request
    	AdView adView = (AdView)this.getView().findViewById(R.id.fragment_equipo_plantilla_bottom_adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
    	// Creamos el CursorAdapter ligado al ListView y bindeamos la lista
		mPlantillaCursorAdapter = new PlantillaCursorAdapter(getActivity(), null, 0);
		// The adapter is set before initLoader so that onLoadFinished can always cast
		// getListAdapter() and swap the cursor into it.
		setListAdapter(mPlantillaCursorAdapter);
    	
    	// Cargar datos
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }
    
    // ====================================================================== // 
    // IMPLEMENTACION DE LOADER

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle params) {
		// "_id" is needed because CursorAdapter takes row ids from it. That id reaches
		// onListItemClick as the player id.
		String[] projection = { "_id", "nombre", "apellidos" };
		// The team id is bound to the "?" in the selection rather than concatenated into it.
		String[] selectionArgs = { String.valueOf(id_equipo) };
		// Obtenemos la plantilla del equipo desde el Provider
		return new CursorLoader(getActivity(), 
				Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "jugadores"), 
				projection, 
				"id_equipo = ?", 
				selectionArgs, 
				null);
	}
	
	/**
	 * swapCursor hands back the previous cursor without closing it, which leaves closing to the
	 * loader that owns it.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		((PlantillaCursorAdapter) getListAdapter()).swapCursor(data);  
	}
	
	/**
	 * Detaches the cursor so the list stops reading it before the loader closes it.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Liberamos el Cursor del PlantillaCursorAdapter
		((PlantillaCursorAdapter) getListAdapter()).swapCursor(null);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// id is the "_id" of the tapped row, so it is passed on as id_jugador.
		DialogJugador dialog = DialogJugador.newInstance(liga, id_equipo, id);
		dialog.show(getActivity().getSupportFragmentManager(), "dialog");
	}
	
}
