/*
 * Fills rows of a match-events list from a cursor. newView inflates a row and caches its two
 * TextViews in a holder that is stored as the row's tag. bindView takes that holder back, shows
 * the minute, and builds a Spanish sentence chosen by the first character of the "tipo" column.
 * For every type, the team name goes through the same two regex replacements before it is
 * appended.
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

class EventosCursorAdapter extends CursorAdapter {
	
	private Context mContext;
	/**
	 * The inflater is looked up once here and reused by every newView call.
	 */
	private LayoutInflater li;
	
	public EventosCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		mContext = context;
		li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		EventoViewHolder viewHolder = new EventoViewHolder();
		View rowView = li.inflate(R.layout.fragment_partido_eventos_row, parent, false);
		viewHolder.tvMinuto = ((TextView) rowView.findViewById(R.id.fragment_partido_eventos_row_minuto));
		viewHolder.tvEvento = ((TextView) rowView.findViewById(R.id.fragment_partido_eventos_row_evento));
		// Storing the holder as the tag lets bindView reach the TextViews without calling
		// findViewById on every recycled row.
		rowView.setTag(viewHolder);
		return rowView;
	}

	@Override
	public void bindView(View rowView, Context context, Cursor c) {
		EventoViewHolder viewHolder = (EventoViewHolder) rowView.getTag();
		int equipo_nombre=c.getColumnIndex("equipo_nombre");
		int nombre_jugador=c.getColumnIndex("nombre_jugador");
		int minuto=c.getColumnIndex("minuto");
		int tipo=c.getColumnIndex("tipo");
		
		// A "tipo" whose first letter matches no case leaves this string empty, so the row shows
		// only the minute.
		String evento = "";
		
		viewHolder.tvMinuto.setText(c.getString(minuto));
		
		// El nombre del equipo se abrevia a sus iniciales
		switch (c.getString(tipo).charAt(0)) {
		case 'P':
			evento += "Gol de penalti de ";
			evento += c.getString(nombre_jugador) + " para ";
			// The first replace drops lowercase letters and any capital followed by one, and the
			// second drops a lone capital between spaces: "CP Vic" becomes "CP ".
			evento += c.getString(equipo_nombre).replaceAll("[a-z]|[A-Z](?=[a-z]+)", "").replaceAll("\\s([A-Z])\\s", "");
			break;
		case 'G':
			evento += "Gol de ";
			evento += c.getString(nombre_jugador) + " para ";
			// Worked example: for "Liceo HC", the first pass removes the "L" (it is followed by a
			// lowercase letter) and every lowercase letter, which leaves " HC". The second pass
			// finds no lone capital between spaces.
			evento += c.getString(equipo_nombre).replaceAll("[a-z]|[A-Z](?=[a-z]+)", "").replaceAll("\\s([A-Z])\\s", "");
			break;
		// The two failure cases, 'N' and 'F', name only the team; the scoring cases also name the
		// player.
		case 'N':
			evento += "Fallo penalti de ";
			evento += c.getString(equipo_nombre).replaceAll("[a-z]|[A-Z](?=[a-z]+)", "").replaceAll("\\s([A-Z])\\s", "");
			break;
		case 'F':
			evento += "Fallo falta directa de ";
			evento += c.getString(equipo_nombre).replaceAll("[a-z]|[A-Z](?=[a-z]+)", "").replaceAll("\\s([A-Z])\\s", "");
			break;
		case 'D':
			evento += "Gol de falta directa de ";
			evento += c.getString(nombre_jugador) + " para ";
			evento += c.getString(equipo_nombre).replaceAll("[a-z]|[A-Z](?=[a-z]+)", "").replaceAll("\\s([A-Z])\\s", "");
			break;
		}
		viewHolder.tvEvento.setText(evento);
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class EventoViewHolder {
		TextView tvMinuto;
		TextView tvEvento;
	}	
}
