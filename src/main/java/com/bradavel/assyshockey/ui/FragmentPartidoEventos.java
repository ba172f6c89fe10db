/*
 * Shows the list of events for a single match, read from the app's content provider through a
 * loader. The match id arrives in the fragment arguments and is read in onActivityCreated before
 * the loader starts, because onCreateLoader builds the query address from it. The adapter is
 * created with no cursor and receives rows when onLoadFinished swaps them in; onLoaderReset
 * detaches them again.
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
import com.bradavel.assyshockey.R;
import com.bradavel.assyshockey.provider.HockeyProvider;

public class FragmentPartidoEventos extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = "FragmentPartidoEventos";
    /**
     * Identifies this loader within the fragment's LoaderManager, so initLoader reconnects to an
     * existing loader with the same id instead of starting a new query.
     */
    private static int LOADER_ID = 1005;
    private long id_partido;
    private int liga;
    private EventosCursorAdapter mEventosCursorAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_partido_eventos, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Recuperamos el argumento con el id del partido
        Bundle params = getArguments();
        // Without arguments the activity is told to finish, but the method still goes on to set
        // the adapter and start the loader.
        if (params != null) {
            liga = params.getInt("liga");
            id_partido = params.getLong("_id");
        } else {
            // Error
            Toast.makeText(getActivity(), "Error al cargar equipo", Toast.LENGTH_SHORT)
                    .show();
            getActivity().finish();
        }

        // Iniciamos el adapter en onActivityCreated
        mEventosCursorAdapter = new EventosCursorAdapter(getActivity(), null, 0);
        setListAdapter(mEventosCursorAdapter);

        // Inicializamos el Loader
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle params) {
        // The query targets the "eventos" path with the match id appended as the last segment,
        // e.g. id_partido 42 gives BASE_CONTENT_URI/eventos/42; no projection, selection or sort
        // order is passed.
        return new CursorLoader(getActivity(), Uri.withAppendedPath(
                HockeyProvider.BASE_CONTENT_URI, "eventos/" + id_partido), null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        ((EventosCursorAdapter) getListAdapter()).swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        ((EventosCursorAdapter) getListAdapter()).swapCursor(null);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // No vamos a seleccionar los eventos
    }

}
