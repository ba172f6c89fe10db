/*
 * Shows the two lineups of one match, home and visiting, in a fixed grid of ten players and ten
 * names per side. Once the activity exists, two loaders start, one per side. Each looks up the
 * match row to find its team id and then loads that team's lineup for the match. When a result
 * arrives, its fields are read by fixed column position into that side's twenty text views, and
 * either a shared container or a no-lineup message is made visible.
 */
package com.bradavel.assyshockey.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.bradavel.assyshockey.R;
import com.bradavel.assyshockey.provider.HockeyProvider;

public class FragmentPartidoAlineacion extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	private int liga;
	/**
	 * _id of the match; both loaders build their URIs from it, so it must be set before initLoader
	 * runs.
	 */
	private long id_partido;

	private static final String TAG = "FragmentPartidoAlineacion";

	/**
	 * Separate ids let one LoaderManager keep the home and visiting lineups apart, and every
	 * callback branches on them.
	 */
	private static int LOADER_ID_LOCAL = 1015;
	private static int LOADER_ID_VISITANTE = 1016;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_partido_alineacion,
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
			// finish() does not stop this method, so both loaders still start with id_partido left
			// at 0.
			Toast.makeText(getActivity(), "Error al cargar equipo",
					Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}

		// Inicializamos los cursores
		getLoaderManager().initLoader(LOADER_ID_LOCAL, null, this);
		// The order of these two calls does not decide which result arrives first; onLoadFinished
		// handles each one on its own.
		getLoaderManager().initLoader(LOADER_ID_VISITANTE, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loader_id, Bundle b) {
		CursorLoader loader = null;

		ContentResolver cr = getActivity().getContentResolver();

		// Blocking lookup of the match row on the calling thread, repeated once for each of the
		// two loaders, only to get the team ids that the lineup URI needs.
		Cursor c = cr.query(Uri.withAppendedPath(
				HockeyProvider.BASE_CONTENT_URI,
				"partidos/" + this.id_partido),
				new String[] { "_id", "id_equipo_local",
						"id_equipo_visitante" }, "_id = ?",
				new String[] { String.valueOf(this.id_partido) }, null);

		// Obtenemos los indices de las columnas para realizar la consulta
		if (c.moveToFirst()) {
			int index_id_partido = c.getColumnIndex("_id");
			int index_idEquipoLocal = c.getColumnIndex("id_equipo_local");
			int index_idEquipoVisitante = c
					.getColumnIndex("id_equipo_visitante");

			// Each loader id picks its own team column, e.g. match 42 with home team 7 gives
			// alineaciones_partido/42/7 for the local loader; if the match row is missing or the
			// id matches neither loader, loader stays null and that side loads nothing.
			if (loader_id == LOADER_ID_LOCAL) {

				loader = new CursorLoader(getActivity(),
						Uri.withAppendedPath(HockeyProvider.BASE_CONTENT_URI,
								"alineaciones_partido/"
										+ c.getString(index_id_partido) + "/"
										+ c.getString(index_idEquipoLocal)),
						null, null, null, null);

			} else if (loader_id == LOADER_ID_VISITANTE) {

				loader = new CursorLoader(getActivity(), Uri
						.withAppendedPath(HockeyProvider.BASE_CONTENT_URI,
								"alineaciones_partido/"
										+ c.getString(index_id_partido)
										+ "/"
										+ c.getString(index_idEquipoVisitante)),
						null, null, null, null);
			}
		}

		// Closed here because only the ids were needed; the CursorLoader runs its own query later.
		c.close();

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {

		// Both loaders write to the same container and message, so whichever finishes last decides
		// whether the lineups or the no-lineup message is visible, even when the other side had
		// data.
		LinearLayout llAlineaciones = ((LinearLayout) getView().findViewById(
				R.id.fragment_partido_alineacion_ll_alineaciones));
		TextView tv_noAlineaciones = ((TextView) getView().findViewById(
				R.id.fragment_partido_alineacion_tv_noAlineaciones));

		// A null or empty cursor counts as no lineup for that side, and only the first row is ever
		// read.
		if (c != null && c.moveToFirst()) {
			llAlineaciones.setVisibility(View.VISIBLE);
			tv_noAlineaciones.setVisibility(View.GONE);

			// Columns are read by position, not by name: player k's jugador value sits in column
			// 3k and its name in column 3k+1, e.g. player 4 uses columns 12 and 13. The cursor
			// must therefore keep that layout through at least column 31, and the visiting branch
			// below uses exactly the same positions.
			if (loader.getId() == LOADER_ID_LOCAL) {
				// jugadores
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j1local))
						.setText(c.getString(3));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j2local))
						.setText(c.getString(6));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j3local))
						.setText(c.getString(9));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j4local))
						.setText(c.getString(12));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j5local))
						.setText(c.getString(15));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j6local))
						.setText(c.getString(18));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j7local))
						.setText(c.getString(21));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j8local))
						.setText(c.getString(24));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j9local))
						.setText(c.getString(27));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j10local))
						.setText(c.getString(30));

				// nombres
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n1local))
						.setText(c.getString(4));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n2local))
						.setText(c.getString(7));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n3local))
						.setText(c.getString(10));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n4local))
						.setText(c.getString(13));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n5local))
						.setText(c.getString(16));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n6local))
						.setText(c.getString(19));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n7local))
						.setText(c.getString(22));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n8local))
						.setText(c.getString(25));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n9local))
						.setText(c.getString(28));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n10local))
						.setText(c.getString(31));

			} else if (loader.getId() == LOADER_ID_VISITANTE) {
				// jugadores
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j1visitante))
						.setText(c.getString(3));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j2visitante))
						.setText(c.getString(6));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j3visitante))
						.setText(c.getString(9));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j4visitante))
						.setText(c.getString(12));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j5visitante))
						.setText(c.getString(15));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j6visitante))
						.setText(c.getString(18));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j7visitante))
						.setText(c.getString(21));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j8visitante))
						.setText(c.getString(24));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j9visitante))
						.setText(c.getString(27));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_j10visitante))
						.setText(c.getString(30));

				// nombres
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n1visitante))
						.setText(c.getString(4));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n2visitante))
						.setText(c.getString(7));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n3visitante))
						.setText(c.getString(10));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n4visitante))
						.setText(c.getString(13));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n5visitante))
						.setText(c.getString(16));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n6visitante))
						.setText(c.getString(19));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n7visitante))
						.setText(c.getString(22));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n8visitante))
						.setText(c.getString(25));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n9visitante))
						.setText(c.getString(28));
				((TextView) getView().findViewById(
						R.id.fragment_partido_alineacion_text_n10visitante))
						.setText(c.getString(31));
			}
		} else {// Sin datos de alineaciones de equipos
			// Hides the grid even if the other side's loader has already filled it.
			llAlineaciones.setVisibility(View.GONE);
			tv_noAlineaciones.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * No cursor is kept after onLoadFinished, so a reset has nothing to release; the text views
	 * keep their last values.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == LOADER_ID_LOCAL) {

		} else if (loader.getId() == LOADER_ID_VISITANTE) {

		}
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
	}
}
