/*
 * Base of all CMS results. Subclasses add the parsed data next to the code.
 */
package com.lorvetra.valenciaentumano.app.ws.result;

public class Result {
	/** Estado HTTP de la respuesta (200 correcta), -1 si no hubo conexion. */
	public int code;
}
