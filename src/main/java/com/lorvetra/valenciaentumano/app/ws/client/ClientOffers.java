/*
 * Inherits all of ClientItems' init methods and its "items" parsing unchanged.
 */
package com.lorvetra.valenciaentumano.app.ws.client;

import com.lorvetra.valenciaentumano.app.ws.client.generic.ResultClientListener;

/**
 * Items con oferta de un feed.
 */
public class ClientOffers extends ClientItems {

	public ClientOffers(ResultClientListener listener) {
		super(listener);
	}
}
