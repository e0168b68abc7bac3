/*
 * Requests one item from the CMS and parses the "item" object. The URL comes either ready-made or
 * built from a push key and type.
 */
package com.lorvetra.valenciaentumano.app.ws.client;

import android.net.Uri;

import com.lorvetra.valenciaentumano.app.ws.client.generic.GenericClient;
import com.lorvetra.valenciaentumano.app.ws.client.generic.ResultClientListener;
import com.lorvetra.valenciaentumano.app.ws.result.Result;
import com.lorvetra.valenciaentumano.app.ws.result.ResultItem;
import com.lorvetra.valenciaentumano.content.model.Item;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Un item, pedido por su enlace o por la clave de una notificacion push.
 */
public class ClientItemByNotificationPush extends GenericClient {

	public ClientItemByNotificationPush(ResultClientListener listener) {
		super(listener);
	}

	public void init(String device, String urlItem) {
		setUrl(urlItem, device);
	}

	public void init(String device, String item, String type) {
		// Uri.Builder encodes type as a query parameter, and setUrl then appends device, giving
		// push/item/<item>?type=...&device=....
		setUrl(Uri.parse(URL_CMS + "push/item/" + item).buildUpon().appendQueryParameter("type", type).build().toString(), device);
	}

	@Override
	protected Result parse(JSONObject json) throws JSONException {
		ResultItem result = new ResultItem();
		// A response without "item" turns into code -1 in GenericClient.
		result.item = new Item(json.getJSONObject("item"));
		return result;
	}
}
