/*
 * Single callback through which every GenericClient subclass delivers its Result; callers cast it
 * to the subclass type.
 */
package com.lorvetra.valenciaentumano.app.ws.client.generic;

import com.lorvetra.valenciaentumano.app.ws.result.Result;

public interface ResultClientListener {
	/**
	 * Recibe en el hilo principal la respuesta de una peticion al CMS.
	 */
	void resultClient(Result result);
}
