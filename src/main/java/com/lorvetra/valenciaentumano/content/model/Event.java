/*
 * Event model read from one JSON object of the events feed and passed between components as a
 * Parcelable, with missing keys becoming empty strings or 0. The Parcel constructor must read the
 * fields in the order writeToParcel writes them.
 */
package com.lorvetra.valenciaentumano.content.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Event implements Parcelable {
	public String id;
	public String nombre;
	public String descripcion;
	public String poblacion;
	public String image;
	/** Segundos desde 1970 */
	public long startDate;
	/**
	 * finishDate uses the same unit as startDate, seconds since 1970, and both default to 0 when
	 * the key is missing.
	 */
	public long finishDate;

	public Event(JSONObject json) {
		id = json.optString("id");
		nombre = json.optString("nombre");
		descripcion = json.optString("descripcion");
		poblacion = json.optString("poblacion");
		image = json.optString("image");
		startDate = json.optLong("startDate");
		finishDate = json.optLong("finishDate");
	}

	Event(Parcel in) {
		id = in.readString();
		nombre = in.readString();
		descripcion = in.readString();
		poblacion = in.readString();
		image = in.readString();
		// The two dates are written as longs after the five strings, so this order cannot change
		// unless writeToParcel changes with it.
		startDate = in.readLong();
		finishDate = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(nombre);
		dest.writeString(descripcion);
		dest.writeString(poblacion);
		dest.writeString(image);
		dest.writeLong(startDate);
		dest.writeLong(finishDate);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
		public Event createFromParcel(Parcel in) {
			return new Event(in);
		}

		public Event[] newArray(int size) {
			return new Event[size];
		}
	};
}
