/*
 * Business entry parsed from one JSON object of an items feed, holding contact data, image URLs, a
 * position and an optional offer, and passed between screens as a Parcelable. The JSON constructor
 * tolerates missing keys. The Parcel constructor and writeToParcel share one fixed field order
 * that includes the image list and the two coordinates. getShare_url builds a public link from its
 * arguments, and SortByDistance orders items by their Localizacion from a reference Location.
 */
package com.lorvetra.valenciaentumano.content.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Negocio de una categoria, con su oferta cuando la tiene.
 */
public class Item implements Parcelable {
	public String id;
	public String nombre;
	public String direccion;
	public String poblacion;
	public String descripcion;
	public String logo;
	/**
	 * The list is created here so both constructors can fill the same instance; the Parcel
	 * constructor fills it through readStringList.
	 */
	public List<String> imagenes = new ArrayList<String>();
	public String telefono;
	public String web;
	public String email;
	public String facebook;
	public int tipo;
	public Localizacion localizacion;
	public boolean oferta_activa;
	public String oferta_titulo;
	public String oferta_slogan;
	public String oferta_texto;
	public String oferta_condiciones;
	public String oferta_imagen;
	public double oferta_precio_ini;
	public double oferta_precio_fin;
	/** Fin de la oferta en segundos desde 1970 */
	public long oferta_fecha_fin;

	public Item(JSONObject json) {
		id = json.optString("id");
		nombre = json.optString("nombre");
		direccion = json.optString("direccion");
		poblacion = json.optString("poblacion");
		descripcion = json.optString("descripcion");
		logo = json.optString("logo");
		JSONArray images = json.optJSONArray("imagenes");
		// A missing or non-array imagenes key leaves the list empty, and each entry is converted
		// to a string by optString.
		for (int i = 0; images != null && i < images.length(); i++) {
			imagenes.add(images.optString(i));
		}
		telefono = json.optString("telefono");
		web = json.optString("web");
		email = json.optString("email");
		facebook = json.optString("facebook");
		tipo = json.optInt("tipo");
		// optDouble without a default gives NaN for a missing key, so an item without coordinates
		// still gets a Localizacion, with NaN fields.
		localizacion = new Localizacion(json.optDouble("latitude"), json.optDouble("longitude"));
		oferta_activa = json.optBoolean("oferta_activa");
		oferta_titulo = json.optString("oferta_titulo");
		oferta_slogan = json.optString("oferta_slogan");
		oferta_texto = json.optString("oferta_texto");
		oferta_condiciones = json.optString("oferta_condiciones");
		oferta_imagen = json.optString("oferta_imagen");
		// Prices default to 0 when missing, unlike the coordinates above.
		oferta_precio_ini = json.optDouble("oferta_precio_ini", 0);
		oferta_precio_fin = json.optDouble("oferta_precio_fin", 0);
		oferta_fecha_fin = json.optLong("oferta_fecha_fin");
	}

	Item(Parcel in) {
		id = in.readString();
		nombre = in.readString();
		direccion = in.readString();
		poblacion = in.readString();
		descripcion = in.readString();
		logo = in.readString();
		// Reads into the list from the field initialiser, at the position where writeStringList
		// wrote it.
		in.readStringList(imagenes);
		telefono = in.readString();
		web = in.readString();
		email = in.readString();
		facebook = in.readString();
		tipo = in.readInt();
		// Java evaluates arguments left to right, so latitude is read before longitude, matching
		// the write order.
		localizacion = new Localizacion(in.readDouble(), in.readDouble());
		oferta_activa = in.readInt() == 1;
		oferta_titulo = in.readString();
		oferta_slogan = in.readString();
		oferta_texto = in.readString();
		oferta_condiciones = in.readString();
		oferta_imagen = in.readString();
		oferta_precio_ini = in.readDouble();
		oferta_precio_fin = in.readDouble();
		oferta_fecha_fin = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(nombre);
		dest.writeString(direccion);
		dest.writeString(poblacion);
		dest.writeString(descripcion);
		dest.writeString(logo);
		dest.writeStringList(imagenes);
		dest.writeString(telefono);
		dest.writeString(web);
		dest.writeString(email);
		dest.writeString(facebook);
		dest.writeInt(tipo);
		// Latitude is written before longitude. Both constructors always set localizacion, so an
		// Item built by them can be written here.
		dest.writeDouble(localizacion.latitude);
		dest.writeDouble(localizacion.longitude);
		dest.writeInt(oferta_activa ? 1 : 0);
		dest.writeString(oferta_titulo);
		dest.writeString(oferta_slogan);
		dest.writeString(oferta_texto);
		dest.writeString(oferta_condiciones);
		dest.writeString(oferta_imagen);
		dest.writeDouble(oferta_precio_ini);
		dest.writeDouble(oferta_precio_fin);
		dest.writeLong(oferta_fecha_fin);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
		public Item createFromParcel(Parcel in) {
			return new Item(in);
		}

		public Item[] newArray(int size) {
			return new Item[size];
		}
	};

	/**
	 * Enlace publico de la ficha: http://cms.example/<section><id>/<nombre-en-minusculas>
	 */
	public String getShare_url(String section, String id, String nombre) {
		// Lowercases with the device locale and replaces each run of characters that are neither
		// letters nor digits with one hyphen. Example: "El Tiburón" becomes "el-tiburón", and a
		// trailing "!" leaves a trailing hyphen.
		String slug = nombre.toLowerCase(Locale.getDefault()).replaceAll("[^\\p{L}\\p{N}]+", "-");
		// section and id are joined with no separator, so section has to end with one if the link
		// needs it.
		return "http://cms.example/" + section + id + "/" + slug;
	}

	/**
	 * Ordena los items del mas cercano al mas lejano de la posicion dada.
	 */
	public static class SortByDistance implements Comparator<Item> {
		Location location;

		public SortByDistance(Location location) {
			this.location = location;
		}

		@Override
		public int compare(Item a, Item b) {
			// Distances are computed again on every comparison. Float.compare gives a total order
			// in which NaN sorts after every number.
			return Float.compare(a.localizacion.distanceTo(location), b.localizacion.distanceTo(location));
		}
	}
}
