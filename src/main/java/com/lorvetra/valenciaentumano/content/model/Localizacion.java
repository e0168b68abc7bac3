/*
 * Plain latitude and longitude pair for an Item, with a distance helper built on the platform's
 * Location.distanceBetween.
 */
package com.lorvetra.valenciaentumano.content.model;

import android.location.Location;

/**
 * Posicion de un Item.
 */
public class Localizacion {
	public double latitude;
	public double longitude;

	public Localizacion(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Distancia en metros hasta la posicion dada.
	 */
	public float distanceTo(Location location) {
		// A one-element array receives only the distance; bearings would need a longer array.
		float[] results = new float[1];
		Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), results);
		return results[0];
	}
}
