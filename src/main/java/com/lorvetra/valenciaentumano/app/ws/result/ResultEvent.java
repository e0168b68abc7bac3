/*
 * Holds the one event parsed by ClientEventByNotificationPush.
 */
package com.lorvetra.valenciaentumano.app.ws.result;

import com.lorvetra.valenciaentumano.content.model.Event;

public class ResultEvent extends Result {
	public Event event;
}
