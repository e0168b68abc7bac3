/*
 * Requests the CMS event list for one device type and parses each entry of "events" into an Event.
 * ListEventsFragment calls init once, then execute for every load.
 */
package com.lorvetra.valenciaentumano.app.ws.client;

import com.lorvetra.valenciaentumano.app.ws.client.generic.GenericClient;
import com.lorvetra.valenciaentumano.app.ws.client.generic.ResultClientListener;
import com.lorvetra.valenciaentumano.app.ws.result.Result;
import com.lorvetra.valenciaentumano.app.ws.result.ResultEvents;
import com.lorvetra.valenciaentumano.content.model.Event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientEvents extends GenericClient {

	public ClientEvents(ResultClientListener listener) {
		super(listener);
	}

	public void init(String device) {
		setUrl(URL_CMS + "events", device);
	}

	@Override
	protected Result parse(JSONObject json) throws JSONException {
		ResultEvents result = new ResultEvents();
		// An empty array yields an empty events list. A missing one yields code -1.
		JSONArray events = json.getJSONArray("events");
		for (int i = 0; i < events.length(); i++) {
			result.events.add(new Event(events.getJSONObject(i)));
		}
		return result;
	}
}
