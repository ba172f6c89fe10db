package com.bradavel.assyshockey.utils;

/*
 * FragmentNotificacionesConnector: interfaz para la actualización de la notificación en la BD
 */
public interface FragmentNotificacionesConnector {
	/**
	 * valor is the new flag value for the row identified by id.
	 */
	public boolean updateNotificacionBD(long id, boolean valor);

}
