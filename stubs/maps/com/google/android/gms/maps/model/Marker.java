/* Stand-in for Google Maps' Marker (not the real library): a marker added to the map. */
package com.google.android.gms.maps.model;

/**
 * This class is empty, while the real Marker carries a position, a title and more.
 */
public final class Marker {
}
