/*
 * Adapter for the league standings list. Each cursor row becomes a list row with a 1-based rank, a
 * crest, a team name, the pj, pg, pe, pp and tp columns, and a coloured marker for rank 1 and
 * ranks 14 to 16. newView inflates the row layout and caches its child views in an
 * EquipoViewHolder stored as the row's tag. bindView reads that tag and fills it from the current
 * cursor row, so bindView needs rows made by newView. getItem builds an Equipo from fixed column
 * positions, while getItemId looks up "_id" by name.
 */
package com.bradavel.assyshockey.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavel.assyshockey.R;
import com.bradavel.assyshockey.utils.Equipo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

class ClasificacionCursorAdapter extends CursorAdapter {
	/**
	 * Obtained once in the constructor and used by newView for every row.
	 */
	private LayoutInflater li;
	private Context mContext;
	
	/**
	 * Both fields are assigned again on every bindView call, just before the crest is requested.
	 */
	ImageLoader imageLoader;
	DisplayImageOptions options;
	
	public ClasificacionCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		
		mContext = context;
		li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public Equipo getItem(int position){
		Cursor cursor = this.getCursor();
		Equipo equipo = null;
		
		if (cursor.moveToPosition(position)){
			equipo = new Equipo(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5)); 
		}
		return equipo;
	}
	
	@Override
	public long getItemId(int position){
		Cursor cursor = this.getCursor();
		int _id = cursor.getColumnIndex("_id");
		long id = 0;
		
		if (cursor.moveToPosition(position)){
			id = cursor.getLong(_id);
		}
		
		return id;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent){
		
		final EquipoViewHolder viewHolder = new EquipoViewHolder();
		// attachToRoot is false, so the ListView itself adds the row to the parent.
		View rowView = li.inflate(R.layout.fragment_liga_clasificacion_row, parent, false);
		
		// Creacion del ViewHolder
		viewHolder.tvNumeroPosicion = (TextView) rowView.findViewById(R.id.fragment_liga_clasificacion_row_tv_numero_posicion);
		viewHolder.ivEscudo = (ImageView) rowView.findViewById(R.id.fragment_liga_clasificacion_row_iv_escudo);
		viewHolder.tvEquipo = (TextView) rowView.findViewById(R.id.fragment_liga_clasificacion_row_tv_equipo);
		viewHolder.tvJugados = (TextView) rowView.findViewById(R.id.fragment_liga_clasificacion_row_tv_jugados);
		viewHolder.tvGanados = (TextView) rowView.findViewById(R.id.fragment_liga_clasificacion_row_tv_ganados);
		viewHolder.tvEmpatados = (TextView) rowView.findViewById(R.id.fragment_liga_clasificacion_row_tv_empatados);
		viewHolder.tvPerdidos = (TextView) rowView.findViewById(R.id.fragment_liga_clasificacion_row_tv_perdidos);
		viewHolder.tvPuntos = (TextView) rowView.findViewById(R.id.fragment_liga_clasificacion_row_tv_puntos);
		viewHolder.vColorPosicion = rowView.findViewById(R.id.fragment_liga_clasificacion_row_v_color_posicion);
		
		// The holder is stored in the tag so bindView can reach the child views without calling
		// findViewById again for each row.
		rowView.setTag(viewHolder);
		
		return rowView;
	}
	
	@Override
	public void bindView(View rowView, Context context, Cursor cursor){
		// Obtencion de la posicion de las columnas
		int nombre = cursor.getColumnIndex("nombre");
		int id_club = cursor.getColumnIndex("id_club");
		int pj = cursor.getColumnIndex("pj");
		int pg = cursor.getColumnIndex("pg");
		int pe = cursor.getColumnIndex("pe");
		int pp = cursor.getColumnIndex("pp");
		int tp = cursor.getColumnIndex("tp");
		
		// Obtencion del viewholder
		final EquipoViewHolder viewHolder = (EquipoViewHolder) rowView.getTag();
		
		// Asignacion de los campos de la clasificacion a los TextViews
		int posicion = cursor.getPosition();
		// Cursor positions start at 0, so the first row shows rank 1 and the fifteenth shows 15.
		posicion++;
		viewHolder.tvNumeroPosicion.setText(String.valueOf(posicion));
		viewHolder.tvEquipo.setText(cursor.getString(nombre));
		viewHolder.tvJugados.setText(cursor.getString(pj));
		viewHolder.tvGanados.setText(cursor.getString(pg));
		viewHolder.tvEmpatados.setText(cursor.getString(pe));
		viewHolder.tvPerdidos.setText(cursor.getString(pp));
		viewHolder.tvPuntos.setText(cursor.getString(tp));
		
		// Color de la posicion: primero en verde, del 14 al 16 en rojo
		if(posicion == 1){
			viewHolder.vColorPosicion.setBackgroundColor(Color.parseColor("#7fd674"));
			viewHolder.vColorPosicion.setVisibility(View.VISIBLE);
		} else if(posicion >= 2 && posicion <= 13){
			viewHolder.vColorPosicion.setVisibility(View.INVISIBLE);
		} else if(posicion == 14 || posicion == 15 || posicion == 16){
			viewHolder.vColorPosicion.setBackgroundColor(Color.parseColor("#d35454"));
			viewHolder.vColorPosicion.setVisibility(View.VISIBLE);
		}
		
		// -- Create Imageloader for down escudos --
		imageLoader = ImageLoader.getInstance();
        // Create global configuration and initialize ImageLoader with this configuration
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// File cache
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.spinner_76_inner_holo)
        .showImageForEmptyUri(android.R.drawable.ic_media_pause)
        .showImageOnFail(R.drawable.logo_federacion2)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .build();
        
		// Uses the same crest naming as the match screen: the id_club text goes through
		// Integer.valueOf, so "12" asks for e12.png. A non-numeric value throws
		// NumberFormatException.
		imageLoader.displayImage("http://www.hockey-data.example/hockeyp/imagenes/clubes/e"+ Integer.valueOf(cursor.getString(id_club)) + ".png", viewHolder.ivEscudo, options);
	}
	
	/**
	 * Holds the child views of one row. newView fills the fields once, and bindView only writes
	 * into them.
	 */
	static class EquipoViewHolder {
		// TextViews
		TextView tvNumeroPosicion;
		TextView tvEquipo;
		TextView tvJugados;
		TextView tvGanados;
		TextView tvEmpatados;
		TextView tvPerdidos;
		TextView tvPuntos;
		ImageView ivEscudo;
		View vColorPosicion;
	}
}
