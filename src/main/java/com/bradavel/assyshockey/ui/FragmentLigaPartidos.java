/*
 * Shows the matches of one league round by round: a spinner lists the rounds of the league's
 * competition, and the list below shows the matches of the chosen round. The spinner is filled
 * from a direct query. One loader only picks the round to preselect, and a second loader,
 * restarted on each spinner choice, feeds the match list. The current-round button and the round
 * loader share getJornadaActualCursor to turn the active round into a spinner position. Tapping a
 * match opens ActivityPartido with the match _id and the league.
 */
package com.bradavel.assyshockey.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bradavel.assyshockey.R;
import com.bradavel.assyshockey.data.AppData;
import com.bradavel.assyshockey.provider.HockeyProvider;

public class FragmentLigaPartidos extends SherlockListFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Adapter of the match list; it starts without a cursor and gets one from the match loader,
	 * and onListItemClick reads it to turn a list position into a match _id.
	 */
	private PartidosCursorAdapter mPartidosCursorAdapter;

	/**
	 * Bundle key that carries the _id of the chosen round from the spinner listener to
	 * onCreateLoader.
	 */
	private final String KEY_JORNADA = "jornada";

	private Button btActual;
	private Spinner spinnerJornada;

	private static int LOADER_ID_SPINNER = 1030; // Obtener todas las jornadas
	private static int LOADER_ID_PARTIDOS = 1001; // Obtener todos los partidos
													// de una jornada
	private int liga;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_liga_partidos,
				container, false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Recuperar el parametro liga
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// Every provider query here first converts this league number with
			// AppData.ligaIdToidCompeticion, while the raw value is what goes to ActivityPartido.
			this.liga = bundle.getInt("liga");
		} else {
			// finish() does not end this method, so the setup below still runs with liga left at
			// 0.
			Toast.makeText(getActivity(), "Error al cargar partidos",
					Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}

		Log.i("ID LIGA", "" + liga);

		// Montamos el adView del banner
		AdView adView = (AdView) getView().findViewById(
				R.id.fragment_liga_partidos_bottom_adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Creamos el objeto adaptador para el listview, lo asignamos y lo
		// dejamos a la espera de recibir el cursor
		mPartidosCursorAdapter = new PartidosCursorAdapter(getActivity(), null,
				0);
		setListAdapter(mPartidosCursorAdapter);

		btActual = (Button) getView().findViewById(
				R.id.fragment_liga_partidos_bt_actual);
		spinnerJornada = (Spinner) getView().findViewById(
				R.id.fragment_liga_partidos_spinner);

		// SpinnerAdapter
		ContentResolver cr = getActivity().getContentResolver();

		// Blocking query on the calling thread for the rounds of this competition, ordered by _id;
		// the projection must include _id because a cursor adapter needs that column, and its
		// value becomes the item id the spinner listener receives.
		Cursor c = cr.query(Uri.withAppendedPath(
				HockeyProvider.BASE_CONTENT_URI,
				"jornadas"),
				new String[] { "_id", "nombre", "activa" },
				"id_competicion = ?", new String[] { String
						.valueOf(AppData.ligaIdToidCompeticion(this.liga)) },
				"_id ASC");

		// Asignamos las jornadas al spinner
		getActivity().startManagingCursor(c);

		String[] from = new String[] { "nombre" };
		int[] to = new int[] { android.R.id.text1 };

		// Binds each round's nombre column to the single text view of the stock spinner row; this
		// cursor stays with the spinner and is managed by the activity, not closed here.
		SimpleCursorAdapter mAdapter = new SimpleCursorAdapter(getActivity(),
				android.R.layout.simple_spinner_item, c, from, to);

		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerJornada.setAdapter(mAdapter);

		// Inicializamos el cursor que devuelve un valor para el spinner y la
		// ponemos en escucha
		getLoaderManager().initLoader(LOADER_ID_SPINNER, null, this);

		spinnerJornada
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {

						// id is the _id of the chosen round row, not its position; restartLoader
						// discards the previous round's loader so the list always follows the
						// latest choice.
						Bundle b = new Bundle();
						b.putLong(KEY_JORNADA, id);
						getLoaderManager().restartLoader(LOADER_ID_PARTIDOS, b,
								FragmentLigaPartidos.this);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {
					}

				});

		btActual.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Runs its own fresh query so the latest activa flags are used, and closes it
				// afterwards because, unlike the spinner's cursor, nothing else manages it.
				ContentResolver cr = getActivity().getContentResolver();

				Cursor c = cr.query(Uri.withAppendedPath(
						HockeyProvider.BASE_CONTENT_URI,
						"jornadas"), new String[] {
						"_id", "nombre", "activa" },
						"id_competicion = ?",
						new String[] { String.valueOf(AppData
								.ligaIdToidCompeticion(liga)) },
						"_id ASC");

				spinnerJornada.setSelection(getJornadaActualCursor(c));

				c.close();
			}
		});
	}

	/**
	 * Finds the first row whose activa column is 1 and turns its _id into a spinner position by
	 * subtracting one, e.g. an active row with _id 5 gives position 4; with no active row, or an
	 * empty cursor, it returns position 1. The result matches the spinner only while round _ids
	 * run 1, 2, 3 in the same ascending order as the spinner's cursor.
	 */
	private int getJornadaActualCursor(Cursor c) {
		int jornadaActual = 1;

		if (c.moveToFirst()) {
			int index_activa = c.getColumnIndex("activa");
			int index_id = c.getColumnIndex("_id");

			do {
				if (c.getInt(index_activa) == 1) {
					jornadaActual = c.getInt(index_id) - 1;
					break;
				}
			} while (c.moveToNext());

		}

		return jornadaActual;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loader_id, Bundle b) {
		CursorLoader loader = null;

		// Same query as the spinner's cursor, but its result only serves to choose the initial
		// selection.
		if (loader_id == LOADER_ID_SPINNER) {
			loader = new CursorLoader(getActivity(), Uri.withAppendedPath(
					HockeyProvider.BASE_CONTENT_URI,
					"jornadas"), new String[] { "_id",
					"nombre", "activa" }, "id_competicion = ?",
					new String[] { String.valueOf(AppData
					.ligaIdToidCompeticion(liga)) }, "_id ASC");
		} else if (loader_id == LOADER_ID_PARTIDOS && b != null) {
			// Builds the nested path from the competition id and the round _id, e.g. competition 3
			// and round 12 give competicion/3/jornada/12/partidos; projection, filter and order
			// are left to the provider.
			String path = "competicion/"
					+ AppData.ligaIdToidCompeticion(liga) + "/jornada/"
					+ b.getLong(KEY_JORNADA) + "/partidos";

			// uri: competicion/{id_competicion}/jornada/{id_jornada}/partidos
			loader = new CursorLoader(getActivity(), Uri.withAppendedPath(
					HockeyProvider.BASE_CONTENT_URI, path), null, null, null,
					null);
		}

		// Null for an unknown id, or for the match loader when it has no bundle.
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		if (loader.getId() == LOADER_ID_SPINNER) {

			// A changed selection reaches the spinner listener, which then restarts the match
			// loader for that round.
			if (c.moveToFirst()) {
				spinnerJornada.setSelection(getJornadaActualCursor(c));
			}
		} else if (loader.getId() == LOADER_ID_PARTIDOS) {
			((PartidosCursorAdapter) getListAdapter()).swapCursor(c);
		}
	}

	/**
	 * Takes the cursor out of the match adapter so the adapter keeps no cursor the loader is about
	 * to close; this also runs for the round loader, whose cursor the adapter never held.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		((PartidosCursorAdapter) getListAdapter()).swapCursor(null);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(getActivity(), ActivityPartido.class);
		// getItemId gives the _id of the tapped match row; the _id and liga keys are the same ones
		// the match fragments read from their arguments.
		i.putExtra("_id", mPartidosCursorAdapter.getItemId(position));
		i.putExtra("liga", this.liga);
		startActivity(i);
	}

}
