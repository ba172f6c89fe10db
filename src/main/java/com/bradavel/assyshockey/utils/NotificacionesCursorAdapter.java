/*
 * Fills a list of team rows from a Cursor, each showing the team name, a notification checkbox and
 * a club crest loaded from the web. newView inflates a row and stores its child views in a holder
 * tagged on the row; bindView, called for each row shown, reads the cursor's current row into that
 * holder and starts the image download. getItem and getItemId move the shared cursor to a
 * position, so after a call it points at that row.
 */
package com.bradavel.assyshockey.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavel.assyshockey.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class NotificacionesCursorAdapter extends CursorAdapter {

	ImageLoader imageLoader;
	DisplayImageOptions options;
	private LayoutInflater li;

	/**
	 * mContext is the field CursorAdapter itself keeps; the inflater is fetched once here and
	 * reused for every new row.
	 */
	public NotificacionesCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		mContext = context;
		li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Maps the named columns into an Equipo; a position the cursor cannot move to yields null.
	 */
	@Override
	public Equipo getItem(int position) {
		Equipo e = null;
		Cursor c = getCursor();
		if (c.moveToPosition(position)) {
			e = new Equipo(c.getLong(c.getColumnIndex("_id")),
					c.getString(c.getColumnIndex("nombre")),
					c.getInt(c.getColumnIndex("id_club")),
					c.getInt(c.getColumnIndex("id_competicion")),
					c.getInt(c.getColumnIndex("id_campo")),
					c.getInt(c.getColumnIndex("notificacion")));
		}
		return e;
	}

	/**
	 * Reads the first column of the row as an int, whatever that column holds; a position the
	 * cursor cannot reach returns 0.
	 */
	@Override
	public long getItemId(int position) {
		long id = 0;
		Cursor c = getCursor();
		if (c.moveToPosition(position)) {
			id = getCursor().getInt(0);
		}
		return id;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The holder lets bindView reach the three child views through the row's tag instead of
		// looking them up on every bind.
		EquipoViewHolder viewHolder = new EquipoViewHolder();
		View rowView = li.inflate(
				R.layout.fragment_list_notificaciones_equipos_row, parent,
				false);
		viewHolder.tvTexto = (TextView) rowView
				.findViewById(R.id.notificaciones_row_text);
		viewHolder.ivEscudo = (ImageView) rowView
				.findViewById(R.id.notificaciones_row_iv_escudo);
		viewHolder.cbStatus = (CheckBox) rowView
				.findViewById(R.id.notificaciones_row_status);
		rowView.setTag(viewHolder);

		return rowView;
	}

	@Override
	public void bindView(View rowView, Context context, Cursor c) {
		int id_club = c.getColumnIndex("id_club");
		
		EquipoViewHolder viewHolder = (EquipoViewHolder) rowView.getTag();
		viewHolder.tvTexto.setText(c.getString(c.getColumnIndex("nombre")));
		// Any non-zero value checks the box, while Equipo treats only 1 as true.
		viewHolder.cbStatus.setChecked(c.getInt(c.getColumnIndex("notificacion"))!=0);
		// loading image
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.spinner_76_inner_holo) // resource or
															// drawable
				.showImageForEmptyUri(android.R.drawable.ic_media_pause) // resource
																			// or
																			// drawable
				.showImageOnFail(R.drawable.logo_federacion2) // resource or
																// drawable
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
		// The club id is read as text and parsed, so "007" builds a crest file named e7.png; text
		// that is not a number throws NumberFormatException.
		imageLoader.displayImage(
				"http://www.hockey-data.example/hockeyp/imagenes/clubes/e"+Integer.valueOf(
				c.getString(id_club))+".png", viewHolder.ivEscudo, options);
	}

	static class EquipoViewHolder {
		TextView tvTexto;
		ImageView ivEscudo;
		CheckBox cbStatus;
	}

}
