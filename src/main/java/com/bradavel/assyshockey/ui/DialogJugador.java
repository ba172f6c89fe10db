/*
 * Shows one player's statistics in a dialog with no title bar. newInstance puts the player id,
 * team id and league into the arguments bundle, and onCreateView reads them back into fields,
 * binds the ten TextViews and starts the loader. onCreateLoader builds the provider URI from
 * id_jugador, so the arguments must be read before initLoader runs. onLoadFinished copies the
 * first row of the result into the views.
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
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.bradavel.assyshockey.R;
import com.bradavel.assyshockey.provider.HockeyProvider;

public class DialogJugador extends SherlockDialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private TextView tvNombre;
	private TextView tvFechaNac;
	private TextView tvPartidosJugados;
	private TextView tvPartidos5Inicial;
	private TextView tvGoles;
	private TextView tvAsistencias;
	private TextView tvPenaltiesLanzados;
	private TextView tvPenaltiesMarcados;
	private TextView tvFaltasLanzadas;
	private TextView tvFaltasMarcadas;
	
	// Para el Loader
	private static int LOADER_ID = 1017; 
	
	// Datos que vienen en el bundle
	private int liga;
	private long id_equipo;
	private long id_jugador;
	
	/**
	 * The keys "_id", "id_equipo" and "liga" must match the ones onCreateView reads. The player id
	 * goes under "_id", not under a player-specific key.
	 */
	static DialogJugador newInstance(int liga, long id_equipo, long id_jugador) {
		DialogJugador dialog = new DialogJugador();
		
		// Supply _id as an argument
        Bundle args = new Bundle();
        args.putLong("_id", id_jugador);
        args.putLong("id_equipo", id_equipo);
        args.putInt("liga", liga);
        dialog.setArguments(args);
		
		return dialog;
	}
	
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The window feature is requested here, before the inflated view becomes the dialog's
    	// content, because requestWindowFeature has to come before the content is set.
    	getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    	Bundle params = this.getArguments();
    	if (params != null) {
    		this.liga = params.getInt("liga");
    		this.id_equipo = params.getLong("id_equipo");
    		this.id_jugador = params.getLong("_id");
    	} else {
    		Toast.makeText(getActivity(), "Error al cargar jugador", Toast.LENGTH_SHORT).show();
    		this.dismiss();
    	}
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.dialog_jugador, container, false);
        // All the views are looked up before initLoader is called. If the loader already holds
        // data, initLoader can deliver it to onLoadFinished at once, and that method writes into
        // these fields.
        tvNombre = ((TextView) v.findViewById(R.id.dialog_jugador_nombre));
        tvFechaNac = ((TextView) v.findViewById(R.id.dialog_jugador_fechanac));
        tvPartidosJugados = ((TextView) v.findViewById(R.id.dialog_jugador_partidos_jugados));
        tvPartidos5Inicial = ((TextView) v.findViewById(R.id.dialog_jugador_partidos_5inicial));
        tvGoles = ((TextView) v.findViewById(R.id.dialog_jugador_goles));
        tvAsistencias = ((TextView) v.findViewById(R.id.dialog_jugador_asistencias));
        tvPenaltiesLanzados = ((TextView) v.findViewById(R.id.dialog_jugador_penalties_tirados));
        tvPenaltiesMarcados = ((TextView) v.findViewById(R.id.dialog_jugador_penalties_marcados));
        tvFaltasLanzadas = ((TextView) v.findViewById(R.id.dialog_jugador_faltas_tiradas));
        tvFaltasMarcadas = ((TextView) v.findViewById(R.id.dialog_jugador_faltas_marcadas));
        
        // Cargar datos
        getLoaderManager().initLoader(LOADER_ID, null, this);
        
        return v;
    }

    // ====================================================================== // 
    // IMPLEMENTACION DE LOADER

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Obtenemos las estadisticas del jugador desde el Provider
		return new CursorLoader(getActivity(), 
				Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI, "estadisticas_jugador/"+this.id_jugador), 
				null, 
				null, 
				null, 
				null);
	}

	/**
	 * moveToFirst returns false on an empty cursor, so when no statistics row comes back the views
	 * keep their layout text. Only the first row is read, and every column is shown through
	 * getString whatever its stored type.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		if ((c != null) && c.moveToFirst()) {
			int nombre = c.getColumnIndex("nombre");
			int fechanac = c.getColumnIndex("fechanac");
			int partidos_jugados = c.getColumnIndex("partidos_jugados"); 
			int partidos_5inicial = c.getColumnIndex("partidos_5inicial");
			int goles = c.getColumnIndex("goles");
			int asistencias = c.getColumnIndex("asistencias");
			int penalties_tirados = c.getColumnIndex("penalties_tirados");
			int penalties_marcados = c.getColumnIndex("penalties_marcados");
			int faltas_tiradas = c.getColumnIndex("faltas_tiradas");
			int faltas_marcadas = c.getColumnIndex("faltas_marcadas");
			
			tvNombre.setText(c.getString(nombre));
			tvFechaNac.setText(c.getString(fechanac));
			tvPartidosJugados.setText(c.getString(partidos_jugados));
			tvPartidos5Inicial.setText(c.getString(partidos_5inicial));
			tvGoles.setText(c.getString(goles));
			tvAsistencias.setText(c.getString(asistencias));
			tvPenaltiesLanzados.setText(c.getString(penalties_tirados));
			tvPenaltiesMarcados.setText(c.getString(penalties_marcados));
			tvFaltasLanzadas.setText(c.getString(faltas_tiradas));
			tvFaltasMarcadas.setText(c.getString(faltas_marcadas));
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// No hay ningun CursorAdapter que liberar, asi que lo
		// dejamos vacio.
	}
	
}
