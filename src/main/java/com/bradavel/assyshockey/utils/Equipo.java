/*
 * Immutable team record built from database row values, with the notification flag turned from an
 * integer into a boolean and read back through getters.
 */
package com.bradavel.assyshockey.utils;

public class Equipo {
	private long _id;
	private String nombre;
	private int id_club;
	private int id_competicion;
	private int id_campo;
	private boolean notificacion;
	
	public Equipo(long _id, String nombre, int id_club, int id_competicion, int id_campo, int notificacion){
		this._id=_id;
		this.nombre= nombre;
		this.id_club = id_club;
		this.id_competicion=id_competicion;
		this.id_campo=id_campo;
		// Only the value 1 becomes true; 0, 2 or -1 all give false.
		this.notificacion=notificacion==1;
	}

	public long get_id() {
		return _id;
	}

	public String getNombre() {
		return nombre;
	}
	
	public int getId_competicion() {
		return id_competicion;
	}

	public int getId_campo() {
		return id_campo;
	}
	
	public int getId_club() {
		return id_club;
	}

	public boolean isNotificacion() {
		return notificacion;
	}

	@Override
	public String toString() {
		return "Equipo [_id=" + _id + ", nombre=" + nombre + ", id_competicion="
				+ id_competicion + ", id_campo=" + id_campo
				+ ", notificacion=" + notificacion + "]";
	}
}
