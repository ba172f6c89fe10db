/*
 * Shows one match's scoring statistics side by side for the home and visiting teams: goals
 * overall, goals from penalty and from falta, and missed penalties and faltas. A single loader
 * queries the statistics row by the match _id from the arguments. When it finishes, the first
 * row's values, looked up by column name, go into ten text views cached beforehand.
 */
package com.bradavel.assyshockey.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.bradavel.assyshockey.R;
import com.bradavel.assyshockey.provider.HockeyProvider;

public class FragmentPartidoEstadisticas extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	private int liga;
	/**
	 * Match _id from the arguments; it is the only input to the loader's URI.
	 */
	private long id_partido;

	private static final String TAG = "FragmentPartidoEstadisticas";

	/**
	 * This fragment's only loader, which is why onCreateLoader does not check the id.
	 */
	private static int LOADER_ID = 1006;

	/**
	 * Cached in onActivityCreated before the loader starts, because a loader that already has data
	 * reports its cursor right away, and onLoadFinished writes into these fields.
	 */
	private TextView tvGolesLocal;
	private TextView tvGolesVisitante;
	private TextView tvGolesPenaltyLocal;
	private TextView tvGolesPenaltyVisitante;
	private TextView tvGolesFaltaLocal;
	private TextView tvGolesFaltaVisitante;
	private TextView tvFallosPenaltyLocal;
	private TextView tvFallosPenaltyVisitante;
	private TextView tvFallosFaltaLocal;
	private TextView tvFallosFaltaVisitante;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_partido_estadisticas,
				container, false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Recuperar los parametros liga y partido
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			this.liga = bundle.getInt("liga");
			this.id_partido = bundle.getLong("_id");
		} else {
			Toast.makeText(getActivity(), "Error al cargar equipo",
					Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}

		tvGolesLocal = (TextView) getView().findViewById(
				R.id.fragment_partido_estadisticas_goles_local);
		tvGolesVisitante = (TextView) getView().findViewById(
				R.id.fragment_partido_estadisticas_goles_visitante);
		tvGolesPenaltyLocal = (TextView) getView().findViewById(
				R.id.fragment_partido_estadisticas_goles_penalty_local);
		tvGolesPenaltyVisitante = (TextView) getView().findViewById(
				R.id.fragment_partido_estadisticas_goles_penalty_visitante);
		tvGolesFaltaLocal = (TextView) getView().findViewById(
				R.id.fragment_partido_estadisticas_goles_falta_local);
		tvGolesFaltaVisitante = (TextView) getView().findViewById(
				R.id.fragment_partido_estadisticas_goles_falta_visitante);
		tvFallosPenaltyLocal = (TextView) getView().findViewById(
				R.id.fragment_partido_estadisticas_fallos_penalty_local);
		tvFallosPenaltyVisitante = (TextView) getView().findViewById(
				R.id.fragment_partido_estadisticas_fallos_penalty_visitante);
		tvFallosFaltaLocal = (TextView) getView().findViewById(
				R.id.fragment_partido_estadisticas_fallos_falta_local);
		tvFallosFaltaVisitante = (TextView) getView().findViewById(
				R.id.fragment_partido_estadisticas_fallos_falta_visitante);

		getLoaderManager().initLoader(LOADER_ID, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loader_id, Bundle b) {
		// The URI is estadisticas_partido/{id_partido}, e.g. estadisticas_partido/42; projection,
		// filter and order are left to the provider, and the bundle is ignored.
		return new CursorLoader(getActivity(), Uri.withAppendedPath(
				HockeyProvider.BASE_CONTENT_URI,
				"estadisticas_partido/"
						+ this.id_partido), null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {

		// indices
		int index_goles_equipo_local = c
				.getColumnIndex("goles_equipo_local");
		// Indexes are looked up by name before the cursor moves; a column the provider does not
		// return gives -1.
		int index_goles_equipo_visitante = c
				.getColumnIndex("goles_equipo_visitante");

		int index_goles_penalty_equipo_local = c
				.getColumnIndex("goles_penalty_equipo_local");
		int index_goles_penalty_equipo_visitante = c
				.getColumnIndex("goles_penalty_equipo_visitante");

		int index_goles_falta_equipo_local = c
				.getColumnIndex("goles_falta_equipo_local");
		int index_goles_falta_equipo_visitante = c
				.getColumnIndex("goles_falta_equipo_visitante");

		int index_fallos_penalty_equipo_local = c
				.getColumnIndex("fallos_penalty_equipo_local");
		int index_fallos_penalty_equipo_visitante = c
				.getColumnIndex("fallos_penalty_equipo_visitante");

		int index_fallos_falta_equipo_local = c
				.getColumnIndex("fallos_falta_equipo_local");
		int index_fallos_falta_equipo_visitante = c
				.getColumnIndex("fallos_falta_equipo_visitante");

		// Only the first row is read; each value is shown as the text the cursor returns for that
		// column, so a numeric 3 shows as 3.
		if (c.moveToFirst()) {

			tvGolesLocal.setText(c.getString(index_goles_equipo_local));
			tvGolesVisitante.setText(c.getString(index_goles_equipo_visitante));

			tvGolesPenaltyLocal.setText(c
					.getString(index_goles_penalty_equipo_local));
			tvGolesPenaltyVisitante.setText(c
					.getString(index_goles_penalty_equipo_visitante));

			tvGolesFaltaLocal.setText(c
					.getString(index_goles_falta_equipo_local));
			tvGolesFaltaVisitante.setText(c
					.getString(index_goles_falta_equipo_visitante));

			tvFallosPenaltyLocal.setText(c
					.getString(index_fallos_penalty_equipo_local));
			tvFallosPenaltyVisitante.setText(c
					.getString(index_fallos_penalty_equipo_visitante));

			tvFallosFaltaLocal.setText(c
					.getString(index_fallos_falta_equipo_local));
			tvFallosFaltaVisitante.setText(c
					.getString(index_fallos_falta_equipo_visitante));
		} else { // Sin datos estadisticos

			// With no row, the views keep whatever text they already hold, from the layout or from
			// an earlier load.
			Log.e(TAG, "Sin datos estadisticos");
		}
	}

	/**
	 * No cursor is kept after onLoadFinished, so a reset has nothing to release.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
	}
}
