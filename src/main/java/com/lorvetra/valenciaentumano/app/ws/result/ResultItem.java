/*
 * Holds the one item parsed by ClientItemByNotificationPush.
 */
package com.lorvetra.valenciaentumano.app.ws.result;

import com.lorvetra.valenciaentumano.content.model.Item;

public class ResultItem extends Result {
	public Item item;
}
