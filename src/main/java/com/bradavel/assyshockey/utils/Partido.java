/*
 * Immutable match record holding the state, TV and box flags, both teams' ids, names, club ids and
 * goals, the pitch, and date and time strings. Its constructor turns the integer flags into
 * booleans, and getters hand the values back.
 */
package com.bradavel.assyshockey.utils;

public class Partido {
	private long _id;
	private String estado;
	private boolean tv;
	private boolean box;
	private long id_competicion;
	private long id_equipo_local;
	private String nombre_equipo_local;
	private int goles_equipo_local;
	private int id_club_equipo_local;
	private long id_equipo_visitante;
	private String nombre_equipo_visitante;
	private int id_club_equipo_visitante;
	private int goles_equipo_visitante;
	private long id_campo;
	/**
	 * Date and time are kept as the strings given, with no parsing or checking.
	 */
	private String fecha;
	private String hora;

	/**
	 * For the home side the club id comes before the goals, the reverse of the field order; both
	 * are int, so passing them the other way round still compiles and swaps the values.
	 */
	public Partido(long _id, String estado, int tv, int box, long id_competicion, long id_equipo_local,
			String nombre_equipo_local, int id_club_equipo_local, int goles_equipo_local, long id_equipo_visitante,
			String nombre_equipo_visitante, int id_club_equipo_visitante, int goles_equipo_visitante,
			long id_campo, String fecha, String hora) {
		this._id = _id;
		this.estado = estado;
		// As with the flag in Equipo, only 1 counts as true for tv and box; 0 or any other value
		// gives false.
		this.tv = (tv == 1);
		this.box = (box == 1);
		this.id_competicion = id_competicion;
		this.id_equipo_local = id_equipo_local;
		this.nombre_equipo_local = nombre_equipo_local;
		this.goles_equipo_local = goles_equipo_local;
		this.id_club_equipo_local = id_club_equipo_local;
		this.id_equipo_visitante = id_equipo_visitante;
		this.nombre_equipo_visitante = nombre_equipo_visitante;
		this.id_club_equipo_visitante = id_club_equipo_visitante;
		this.goles_equipo_visitante = goles_equipo_visitante;
		this.id_campo = id_campo;
		this.fecha = fecha;
		this.hora = hora;
	}

	public long get_id() {
		return _id;
	}

	public String getEstado() {
		return estado;
	}

	public boolean isTv() {
		return tv;
	}

	public boolean isBox() {
		return box;
	}

	public long getId_competicion() {
		return id_competicion;
	}

	public long getId_equipo_local() {
		return id_equipo_local;
	}
	
	public String getNombre_equipo_local(){
		return nombre_equipo_local;
	}

	public long getId_equipo_visitante() {
		return id_equipo_visitante;
	}

	public String getNombre_equipo_visitante(){
		return nombre_equipo_visitante;
	}

	public int getId_club_equipo_local() {
		return id_club_equipo_local;
	}

	public int getId_club_equipo_visitante() {
		return id_club_equipo_visitante;
	}

	public long getId_campo() {
		return id_campo;
	}

	public String getFecha() {
		return fecha;
	}

	public String getHora() {
		return hora;
	}
	

	/**
	 * Lists both goal counts but leaves out the two club ids.
	 */
	@Override
	public String toString() {
		return "Partido [_id=" + _id + ", estado=" + estado + ", tv=" + tv
				+ ", box=" + box + ", id_competicion=" + id_competicion
				+ ", id_equipo_local=" + id_equipo_local + ", nombre_equipo_local=" 
				+ nombre_equipo_local + ", goles_equipo_local="	+ goles_equipo_local 
				+ ", id_equipo_visitante=" + id_equipo_visitante
				+ ", goles_equipo_visitante=" + goles_equipo_visitante
				+ ", nombre_equipo_visitante="+ nombre_equipo_visitante 
				+ ", id_campo=" + id_campo
				+ ", fecha=" + fecha + ", hora=" + hora + "]";
	}
}
