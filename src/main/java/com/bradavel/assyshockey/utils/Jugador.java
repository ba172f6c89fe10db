/*
 * Holds one player's id, first name, surnames and birth date; the fields are private and are only
 * set by the constructor.
 */
package com.bradavel.assyshockey.utils;

/**
 * Player row as read from a cursor.
 */
public class Jugador {
	private long _id;
	private String nombre;
	private String apellidos;
	private String fechanac;

	public Jugador(long _id, String nombre, String apellidos, String fechanac) {
		this._id = _id;
		this.nombre = nombre;
		this.apellidos = apellidos;
		this.fechanac = fechanac;
	}
}
