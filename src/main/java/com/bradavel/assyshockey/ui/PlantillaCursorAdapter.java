/*
 * Shows a team's squad as a list of player names and hands out Jugador objects for list positions.
 * newView inflates a single-TextView row and keeps that view in a JugadorViewHolder tag, and
 * bindView fills it with first name and surname. getItem builds a Jugador from the first four
 * cursor columns by position, so the query's column order must match.
 */
package com.bradavel.assyshockey.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavel.assyshockey.R;
import com.bradavel.assyshockey.utils.Jugador;

class PlantillaCursorAdapter extends CursorAdapter {
    private Context mContext;
    private LayoutInflater li;

    /**
     * Keeps the inflater from the given context for use by newView.
     */
    public PlantillaCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        // Save context
        mContext = context;
        // Inflater
        li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Jugador getItem(int position) {
        Cursor c = getCursor();
        Jugador j = null;
        if (c.moveToPosition(position)) {
            // Extraemos los datos del cursor
            j = new Jugador(c.getLong(0), c.getString(1), c.getString(2), c.getString(3));
        }
        return j;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        JugadorViewHolder viewHolder = new JugadorViewHolder();

        // Creamos la vista
        View rowView = li.inflate(R.layout.fragment_equipo_plantilla_row, parent, false);
        viewHolder.tvJugador = (TextView) rowView
                .findViewById(R.id.fragment_equipo_plantilla_row_tv_nombre);
        rowView.setTag(viewHolder);

        return rowView;
    }

    @Override
    public void bindView(View rowView, Context context, Cursor c) {
        // The tag was set in newView, so the row must have been created there.
        JugadorViewHolder viewHolder = (JugadorViewHolder) rowView.getTag();
        // Extraemos los datos del cursor
        int nombre = c.getColumnIndex("nombre");
        int apellidos = c.getColumnIndex("apellidos");

        // Joins first name and surname with one space, e.g. "Ana" and "López" show as "Ana López".
        viewHolder.tvJugador.setText(c.getString(nombre) + " " + c.getString(apellidos));
    }

    /**
     * Clase para crear el patron ViewHolder de la vista de cada fila
     */
    static class JugadorViewHolder {
        TextView tvJugador;
    }
}
