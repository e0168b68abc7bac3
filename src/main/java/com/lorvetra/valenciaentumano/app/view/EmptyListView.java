/*
 * Centered TextView with 24dp of padding on every side. It is converted with the screen density,
 * for example 36 pixels at density 1.5.
 */
package com.lorvetra.valenciaentumano.app.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Fila que muestra el mensaje de una lista vacia.
 */
public class EmptyListView extends TextView {

	public EmptyListView(Context context, int resourceMessage) {
		super(context);
		setText(resourceMessage);
		setGravity(Gravity.CENTER);
		int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
	}
}
