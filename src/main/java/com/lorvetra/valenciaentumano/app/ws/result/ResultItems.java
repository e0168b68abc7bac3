/*
 * Items parsed by ClientItems and ClientOffers, in response order.
 */
package com.lorvetra.valenciaentumano.app.ws.result;

import com.lorvetra.valenciaentumano.content.model.Item;

import java.util.ArrayList;
import java.util.List;

public class ResultItems extends Result {
	public List<Item> items = new ArrayList<Item>();
}
