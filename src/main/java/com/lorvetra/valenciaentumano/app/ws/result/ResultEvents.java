/*
 * Events parsed by ClientEvents, in the order of the response array.
 */
package com.lorvetra.valenciaentumano.app.ws.result;

import com.lorvetra.valenciaentumano.content.model.Event;

import java.util.ArrayList;
import java.util.List;

public class ResultEvents extends Result {
	public List<Event> events = new ArrayList<Event>();
}
