/*
 * Requests categories from the CMS and parses the "categories" array into Category objects.
 * initMainCategories uses the fixed endpoint, while init takes a full URL.
 */
package com.lorvetra.valenciaentumano.app.ws.client;

import com.lorvetra.valenciaentumano.app.ws.client.generic.GenericClient;
import com.lorvetra.valenciaentumano.app.ws.client.generic.ResultClientListener;
import com.lorvetra.valenciaentumano.app.ws.result.Result;
import com.lorvetra.valenciaentumano.app.ws.result.ResultCategories;
import com.lorvetra.valenciaentumano.content.model.Category;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Categorias principales, o las subcategorias del feed de una categoria.
 */
public class ClientCategories extends GenericClient {

	public ClientCategories(ResultClientListener listener) {
		super(listener);
	}

	public void initMainCategories(String device) {
		setUrl(URL_CMS + "categories", device);
	}

	/**
	 * One of the init methods must run before execute, or the request has no URL.
	 */
	public void init(String url, String device) {
		setUrl(url, device);
	}

	@Override
	protected Result parse(JSONObject json) throws JSONException {
		ResultCategories result = new ResultCategories();
		// A missing array throws JSONException, which GenericClient reports as code -1. An empty
		// array gives an empty list.
		JSONArray categories = json.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			result.categories.add(new Category(categories.getJSONObject(i)));
		}
		return result;
	}
}
