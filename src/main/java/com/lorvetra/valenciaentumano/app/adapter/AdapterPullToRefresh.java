/*
 * Generic ArrayAdapter base, so that FragmentRCwithPTR can hold any list adapter as one type and
 * refresh it.
 */
package com.lorvetra.valenciaentumano.app.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Base de los adaptadores de las listas con "tirar para recargar".
 */
public class AdapterPullToRefresh<T> extends ArrayAdapter<T> {

	public AdapterPullToRefresh(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}
}
