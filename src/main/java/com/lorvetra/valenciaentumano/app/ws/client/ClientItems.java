/*
 * Fetches a list of items from one of three kinds of CMS address: a given URL, a search, or the
 * offers of a category. All three are parsed the same way from the "items" array.
 */
package com.lorvetra.valenciaentumano.app.ws.client;

import android.net.Uri;

import com.lorvetra.valenciaentumano.app.ws.client.generic.GenericClient;
import com.lorvetra.valenciaentumano.app.ws.client.generic.ResultClientListener;
import com.lorvetra.valenciaentumano.app.ws.result.Result;
import com.lorvetra.valenciaentumano.app.ws.result.ResultItems;
import com.lorvetra.valenciaentumano.content.model.Item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Items del feed de una categoria, las ofertas de una categoria o el resultado de una busqueda.
 */
public class ClientItems extends GenericClient {

	public ClientItems(ResultClientListener listener) {
		super(listener);
	}

	public void init(String url, String device) {
		setUrl(url, device);
	}

	public void initSearching(String device, String text) {
		// appendQueryParameter encodes the search text, so spaces or & in it are escaped instead
		// of splitting the query.
		setUrl(Uri.parse(URL_CMS + "search").buildUpon().appendQueryParameter("q", text).build().toString(), device);
	}

	/**
	 * @param hashCategory final de la URL de la categoria, con su barra: "/12"
	 */
	public void initViewingOffers(String device, String hashCategory) {
		// hashCategory is joined as it is. "/12" gives offers/12, and without the slash the id
		// would run into "offers".
		setUrl(URL_CMS + "offers" + hashCategory, device);
	}

	@Override
	protected Result parse(JSONObject json) throws JSONException {
		ResultItems result = new ResultItems();
		JSONArray items = json.getJSONArray("items");
		// Items keep the order of the response array.
		for (int i = 0; i < items.length(); i++) {
			result.items.add(new Item(items.getJSONObject(i)));
		}
		return result;
	}
}
