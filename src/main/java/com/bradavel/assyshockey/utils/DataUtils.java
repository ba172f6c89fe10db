/*
 * Static helpers that classify an event code letter as a goal and cut a short time out of a
 * date-time string.
 */
package com.bradavel.assyshockey.utils;

public class DataUtils {

	public static boolean isGol(char typedEvento) {
		return (typedEvento == 'G' || typedEvento == 'P' || typedEvento == 'D');
	}

	public static String splitDate(String cadena) {
		String result=" - ";
		try{
			// For "x 18:30:00" the second whitespace token loses its last three characters, giving
			// "18:30"; a missing token or a token too short throws, is caught, and leaves " - ".
			String horaCompleta=cadena.split("\\s+")[1];
			result=horaCompleta.substring(0, horaCompleta.length()-3);
		}catch(Exception e){
			// La fecha recibida no es correcta
		}
		return result;
	}

}
