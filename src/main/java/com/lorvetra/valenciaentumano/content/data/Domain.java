/*
 * One shared instance holds the item or event that a list hands to its detail screen, plus an
 * ImageLoader created on first request. Screens write itemToShare or eventToShare just before
 * starting the detail activity.
 */
package com.lorvetra.valenciaentumano.content.data;

import android.content.Context;
import android.content.res.Configuration;

import com.lorvetra.valenciaentumano.content.model.Event;
import com.lorvetra.valenciaentumano.content.model.Item;

/**
 * Datos compartidos entre pantallas.
 */
public class Domain {
	public static final Domain Singleton = new Domain();

	/** Item que abre la siguiente pantalla de detalle */
	public Item itemToShare;
	/** Evento que abre la siguiente pantalla de detalle de evento */
	public Event eventToShare;

	ImageLoader imageLoader;

	/**
	 * Tipo de dispositivo que se envia al CMS: "android_tablet" con pantalla grande, si no "android_phone".
	 */
	public String getTypeDevice(Context context) {
		// Masks the size bits of screenLayout. LARGE and XLARGE count as tablet, and smaller sizes
		// give android_phone.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "android_tablet" : "android_phone";
	}

	/**
	 * synchronized, so two threads asking at the same moment still share one ImageLoader.
	 */
	public synchronized ImageLoader getImageLoader(Context context) {
		if (imageLoader == null) {
			imageLoader = new ImageLoader();
		}
		return imageLoader;
	}
}
