/*
 * Global mutable setting that stays 0 until it is assigned at runtime.
 */
package com.lorvetra.valenciaentumano.common;

public class Constants {

	/**
	 * Radio en pixeles de las esquinas redondeadas de las imagenes; MainTabActivity lo calcula
	 * a partir de 15dp.
	 */
	public static int PIXEL_REDONDEO_ESQUINAS = 0;
}
