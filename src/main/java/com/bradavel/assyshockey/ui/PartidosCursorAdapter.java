/*
 * Turns rows of a match cursor into list rows and Partido objects. newView inflates a row once and
 * keeps its child views in a PartidoViewHolder stored as the view's tag; bindView reuses that
 * holder to fill team names and the score. It then picks which views are shown from the first
 * character of the "estado" column, and loads both club crests through the shared Universal Image
 * Loader instance. getItem and getItemId move the adapter's cursor to the requested position, and
 * the constructor must run before any binding because it sets up the loader, the display options
 * and the inflater.
 */
package com.bradavel.assyshockey.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavel.assyshockey.R;
import com.bradavel.assyshockey.utils.Partido;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

class PartidosCursorAdapter extends CursorAdapter {
    private Context mContext;
    /**
     * Process-wide Universal Image Loader instance, configured in the constructor and used by
     * bindView for the crest images.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;
    private LayoutInflater li;

    public PartidosCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        // Save context
        mContext = context;

        // UIL image loader config
        imageLoader = ImageLoader.getInstance();
        // Configures the shared loader with the library's default configuration, tied to the
        // context passed to this adapter.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // Shows a spinner while loading, a pause icon when the address is empty and a federation
        // logo when loading fails. Images are cached in memory and on disk, and EXIF orientation
        // is respected.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.spinner_76_inner_holo)
                .showImageForEmptyUri(android.R.drawable.ic_media_pause)
                .showImageOnFail(R.drawable.logo_federacion2).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).build();

        li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns null when the cursor cannot move to the position. Otherwise it builds a Partido from
     * the row, looking columns up by name, so the constructor argument order here must match
     * Partido's parameter order.
     */
    @Override
    public Partido getItem(int position) {
        Cursor c = getCursor();
        Partido p = null;
        if (c.moveToPosition(position)) {
            // Extraemos los datos del cursor
            int _id = c.getColumnIndex("_id");
            int estado = c.getColumnIndex("estado");
            int tv = c.getColumnIndex("tv");
            int box = c.getColumnIndex("box");
            int id_competicion = c.getColumnIndex("id_competicion");
            int id_equipo_local = c.getColumnIndex("id_equipo_local");
            int nombre_equipo_local = c.getColumnIndex("nombre_equipo_local");
            int id_club_equipo_local = c
                    .getColumnIndex("id_club_equipo_local");
            int goles_equipo_local = c
                    .getColumnIndex("goles_equipo_local");
            int id_equipo_visitante = c
                    .getColumnIndex("id_equipo_visitante");
            int nombre_equipo_visitante = c
                    .getColumnIndex("nombre_equipo_visitante");
            int id_club_equipo_visitante = c
                    .getColumnIndex("id_club_equipo_visitante");
            int goles_equipo_visitante = c
                    .getColumnIndex("goles_equipo_visitante");
            int id_campo = c.getColumnIndex("id_campo");
            int fecha = c.getColumnIndex("fecha");
            int hora = c.getColumnIndex("hora");
            // Creamos el partido
            p = new Partido(c.getLong(_id), c.getString(estado), c.getInt(tv),
                    c.getInt(box), c.getLong(id_competicion), c.getLong(id_equipo_local),
                    c.getString(nombre_equipo_local), c.getInt(id_club_equipo_local),
                    c.getInt(goles_equipo_local), c.getLong(id_equipo_visitante),
                    c.getString(nombre_equipo_visitante), c.getInt(id_club_equipo_visitante),
                    c.getInt(goles_equipo_visitante), c.getLong(id_campo), c.getString(fecha),
                    c.getString(hora));
        }
        return p;
    }

    @Override
    public long getItemId(int position) {
        Cursor c = getCursor();
        int _id = c.getColumnIndex("_id");
        // Yields 0 when the position cannot be reached; otherwise it yields the row's "_id".
        return c.moveToPosition(position) ? c.getLong(_id) : 0;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The holder caches the row's child views so that bindView does not call findViewById on
        // every bind.
        PartidoViewHolder viewHolder = new PartidoViewHolder();

        // Creamos la vista
        View rowView = li.inflate(R.layout.fragment_liga_partidos_row, parent, false);
        viewHolder.ivEscudo1 = (ImageView) rowView
                .findViewById(R.id.fragment_liga_partidos_row_iv_escudo1);
        viewHolder.ivEscudo2 = (ImageView) rowView
                .findViewById(R.id.fragment_liga_partidos_row_iv_escudo2);
        viewHolder.tvEquipo1 = (TextView) rowView
                .findViewById(R.id.fragment_liga_partidos_row_tv_equipo1);
        viewHolder.tvEquipo2 = (TextView) rowView
                .findViewById(R.id.fragment_liga_partidos_row_tv_equipo2);
        viewHolder.tvResultado = (TextView) rowView
                .findViewById(R.id.fragment_liga_partidos_row_tv_resultado);
        viewHolder.tvEstado = (TextView) rowView
                .findViewById(R.id.fragment_liga_partidos_row_tv_estado);
        viewHolder.tvFecha = (TextView) rowView
                .findViewById(R.id.fragment_liga_partidos_row_tv_fecha);
        viewHolder.tvHora = (TextView) rowView
                .findViewById(R.id.fragment_liga_partidos_row_tv_hora);
        // bindView reads the holder back from this tag, so every row passed to bindView must come
        // from newView.
        rowView.setTag(viewHolder);

        return rowView;
    }

    @Override
    public void bindView(View rowView, Context context, Cursor c) {
        PartidoViewHolder viewHolder = (PartidoViewHolder) rowView.getTag();
        // Extraemos los datos del cursor
        int estado = c.getColumnIndex("estado");
        int tv = c.getColumnIndex("tv");
        int box = c.getColumnIndex("box");
        int id_competicion = c.getColumnIndex("id_competicion");
        int id_equipo_local = c.getColumnIndex("id_equipo_local");
        int nombre_equipo_local = c.getColumnIndex("nombre_equipo_local");
        int id_club_equipo_local = c.getColumnIndex("id_club_equipo_local");
        int goles_equipo_local = c.getColumnIndex("goles_equipo_local");
        int id_equipo_visitante = c.getColumnIndex("id_equipo_visitante");
        int nombre_equipo_visitante = c
                .getColumnIndex("nombre_equipo_visitante");
        int id_club_equipo_visitante = c
                .getColumnIndex("id_club_equipo_visitante");
        int goles_equipo_visitante = c
                .getColumnIndex("goles_equipo_visitante");
        int id_campo = c.getColumnIndex("id_campo");
        int fecha = c.getColumnIndex("fecha");
        int hora = c.getColumnIndex("hora");

        // Local team goes in the first slots, visiting team in the second.
        viewHolder.tvEquipo1.setText(c.getString(nombre_equipo_local));
        viewHolder.tvEquipo2.setText(c.getString(nombre_equipo_visitante));
        // Builds the score as "local - visitante", e.g. 3 local goals and 1 visiting goal give "3
        // - 1".
        viewHolder.tvResultado.setText(c.getInt(goles_equipo_local) + " - "
                + c.getInt(goles_equipo_visitante));

        // Only the first character of the status is used, so a status string must have at least
        // one character or charAt throws.
        char estado_partido = c.getString(estado).charAt(0);

        // Rows are recycled, so the default layout (score and status shown, date and time hidden)
        // is restored on every bind. Without this, a row last bound to a pending 'P' match would
        // keep its score hidden.
        viewHolder.tvResultado.setVisibility(View.VISIBLE);
        viewHolder.tvEstado.setVisibility(View.VISIBLE);
        viewHolder.tvFecha.setVisibility(View.GONE);
        viewHolder.tvHora.setVisibility(View.GONE);

        switch (estado_partido) {
        // 'P' replaces the score and status with the scheduled date and time taken from the
        // "fecha" and "hora" columns.
        case 'P':
            viewHolder.tvResultado.setVisibility(View.GONE);
            viewHolder.tvEstado.setVisibility(View.GONE);
            viewHolder.tvFecha.setVisibility(View.VISIBLE);
            viewHolder.tvHora.setVisibility(View.VISIBLE);
            viewHolder.tvFecha.setText(c.getString(fecha));
            viewHolder.tvHora.setText(c.getString(hora));
            break;
        case '1':
            viewHolder.tvEstado.setText("1ª Parte");
            break;
        case '2':
            viewHolder.tvEstado.setText("2ª Parte");
            break;
        case 'D':
            viewHolder.tvEstado.setText("Descanso");
            break;
        // Both 'C' and 'F' are shown as finished.
        case 'C':
        case 'F':
            viewHolder.tvEstado.setText("Finalizado");
            break;
        case 'E':
            viewHolder.tvEstado.setText("Descanso Prorroga");
            break;
        case 'A':
            viewHolder.tvEstado.setText("Prorroga 1ª");
            break;
        case 'B':
            viewHolder.tvEstado.setText("Prorroga 2ª");
            break;
        case 'G':
            viewHolder.tvEstado.setText("Penalties");
            break;
        }

        // The crest address ends in "e" followed by the club number and ".png". The club id is
        // read as text and parsed with Integer.valueOf, so "07" becomes 7 and gives e7.png, while
        // non-numeric text throws NumberFormatException.
        imageLoader.displayImage("http://www.hockey-data.example/hockeyp/imagenes/clubes/e"
                + Integer.valueOf(c.getString(id_club_equipo_local)) + ".png",
                viewHolder.ivEscudo1, options);
        imageLoader.displayImage("http://www.hockey-data.example/hockeyp/imagenes/clubes/e"
                + Integer.valueOf(c.getString(id_club_equipo_visitante)) + ".png",
                viewHolder.ivEscudo2, options);
    }

    /**
     * Clase para crear el patron ViewHolder de la vista de cada fila
     */
    static class PartidoViewHolder {
        /**
         * Index 1 fields hold the local team's crest and name; index 2 fields hold the visiting
         * team's.
         */
        ImageView ivEscudo1;
        ImageView ivEscudo2;
        TextView tvEquipo1;
        TextView tvEquipo2;
        TextView tvResultado;
        TextView tvEstado;
        TextView tvFecha;
        TextView tvHora;
    }
}
