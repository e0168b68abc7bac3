/*
 * Fetches one event for a push key and parses the "event" object into ResultEvent.
 */
package com.lorvetra.valenciaentumano.app.ws.client;

import com.lorvetra.valenciaentumano.app.ws.client.generic.GenericClient;
import com.lorvetra.valenciaentumano.app.ws.client.generic.ResultClientListener;
import com.lorvetra.valenciaentumano.app.ws.result.Result;
import com.lorvetra.valenciaentumano.app.ws.result.ResultEvent;
import com.lorvetra.valenciaentumano.content.model.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Un evento, pedido por la clave de una notificacion push.
 */
public class ClientEventByNotificationPush extends GenericClient {

	public ClientEventByNotificationPush(ResultClientListener listener) {
		super(listener);
	}

	public void init(String device, String item, String type) {
		// The item key becomes the last path segment, as in push/event/<item>, and setUrl adds
		// device as a query parameter.
		setUrl(URL_CMS + "push/event/" + item, device);
	}

	@Override
	protected Result parse(JSONObject json) throws JSONException {
		ResultEvent result = new ResultEvent();
		// A response without "event" throws JSONException, which reaches the listener as code -1.
		result.event = new Event(json.getJSONObject("event"));
		return result;
	}
}
