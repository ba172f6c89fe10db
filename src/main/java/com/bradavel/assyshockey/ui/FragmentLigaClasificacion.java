/*
 * Shows the standings of one league as a list, and opens the team screen when a row is tapped.
 * onActivityCreated reads the league from the arguments, loads the banner ad, attaches an adapter
 * with no cursor, and starts the loader. The loader reads the same clasificacion path that
 * FragmentEquipoEstadisticas uses. The cursor is swapped into the adapter when it arrives and
 * swapped out on reset. A tap starts ActivityEquipo with the row's id, name, club and the league
 * as extras.
 */
package com.bradavel.assyshockey.ui;

import android.content.Intent;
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
import com.bradavel.assyshockey.data.AppData;
import com.bradavel.assyshockey.provider.HockeyProvider;

public class FragmentLigaClasificacion extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	// Cada una de las filas del ListView 
	private ClasificacionCursorAdapter mClasificacionCursorAdapter;
	
	// Para el Loader
	private static int LOADER_ID = 1002; 
	
	// Datos que vienen en el bundle
	private int liga;
	
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_liga_clasificacion, container, false);
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle params = this.getArguments();
    	if (params != null) {
    		this.liga = params.getInt("liga");
    	} else {
    		Toast.makeText(getActivity(), "Error al cargar partidos", Toast.LENGTH_SHORT).show();
    		getActivity().finish();
    	}
    	
        // Carga el AdView desde el XML y hace el request
    	AdView adView = (AdView)this.getView().findViewById(R.id.fragment_liga_clasificacion_bottom_adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);    	
    	
    	// Creamos el CursorAdapter ligado al ListView y bindeamos la lista
		mClasificacionCursorAdapter = new ClasificacionCursorAdapter(getActivity(), null, 0);
		// Set before initLoader so the casts in the loader callbacks always find this adapter.
		setListAdapter(mClasificacionCursorAdapter);
    	
    	// Cargar datos
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }
    
    // ====================================================================== // 
    // IMPLEMENTACION DE LOADER

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The league number is mapped to a competition id before the path is built, the same
		// mapping FragmentEquipoEstadisticas applies to the same path.
		String path_to_equipos = "competicion/" + AppData.ligaIdToidCompeticion(this.liga) + "/clasificacion";
		return new CursorLoader(getActivity(), 
								Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, path_to_equipos), 
								null, 
								null, 
								null, 
								null);
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		((ClasificacionCursorAdapter) getListAdapter()).swapCursor(data);
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Liberamos el Cursor del ClasificacionCursorAdapter
		((ClasificacionCursorAdapter) getListAdapter()).swapCursor(null);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Abrimos la pantalla del equipo seleccionado
		Intent i = new Intent(getActivity(), ActivityEquipo.class);
		// getItemId gives the "_id" of the tapped row. "_id" and "liga" are also the argument keys
		// the team fragments read.
		i.putExtra("_id", mClasificacionCursorAdapter.getItemId(position));
		i.putExtra("nombre", mClasificacionCursorAdapter.getItem(position).getNombre());
		i.putExtra("id_club", mClasificacionCursorAdapter.getItem(position).getId_club());
		i.putExtra("liga", this.liga);
		startActivity(i);
	}
}
