/*
 * Category model built from one JSON object of the categories feed and passed between activities
 * as a Parcelable. The JSON constructor reads every field with optString or optBoolean, so a
 * missing key gives an empty string or false rather than an exception. The Parcel constructor and
 * writeToParcel must keep the same field order. SortCategoryByName orders a list by name with a
 * Spanish collator.
 */
package com.lorvetra.valenciaentumano.content.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class Category implements Parcelable {
	public String id;
	public String name;
	public String image_cat;
	public String image_subcat;
	public String splash;
	public String splash_type;
	public String splash_image;
	public String splash_item;
	public String splash_link;
	public boolean hasChildren;
	/**
	 * This field is package-private and read through getUrl.
	 */
	String url;

	public Category(JSONObject json) {
		id = json.optString("id");
		name = json.optString("name");
		image_cat = json.optString("image_cat");
		image_subcat = json.optString("image_subcat");
		splash = json.optString("splash");
		splash_type = json.optString("splash_type");
		splash_image = json.optString("splash_image");
		splash_item = json.optString("splash_item");
		splash_link = json.optString("splash_link");
		// A missing or non-boolean hasChildren becomes false, and such a category counts as having
		// no subcategories.
		hasChildren = json.optBoolean("hasChildren");
		url = json.optString("url");
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, so a new field has to go in
	 * at the same place in both.
	 */
	Category(Parcel in) {
		id = in.readString();
		name = in.readString();
		image_cat = in.readString();
		image_subcat = in.readString();
		splash = in.readString();
		splash_type = in.readString();
		splash_image = in.readString();
		splash_item = in.readString();
		splash_link = in.readString();
		// The boolean is written as an int, 1 for true and 0 for false.
		hasChildren = in.readInt() == 1;
		url = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(image_cat);
		dest.writeString(image_subcat);
		dest.writeString(splash);
		dest.writeString(splash_type);
		dest.writeString(splash_image);
		dest.writeString(splash_item);
		dest.writeString(splash_link);
		dest.writeInt(hasChildren ? 1 : 0);
		dest.writeString(url);
	}

	/**
	 * URL del feed con las subcategorias y los items de la categoria.
	 */
	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
		public Category createFromParcel(Parcel in) {
			return new Category(in);
		}

		public Category[] newArray(int size) {
			return new Category[size];
		}
	};

	/**
	 * Ordena por nombre segun las reglas del castellano, sin distinguir mayusculas ni acentos.
	 */
	public static class SortCategoryByName implements Comparator<Category> {
		/**
		 * The collator is created once per comparator. The PRIMARY strength set in the constructor
		 * sorts "comida" between "Cafeterías" and "Óptica", and sorts "Óptica" among the O words.
		 */
		Collator collator = Collator.getInstance(new Locale("es"));

		public SortCategoryByName() {
			collator.setStrength(Collator.PRIMARY);
		}

		@Override
		public int compare(Category a, Category b) {
			// Names from the JSON constructor come through optString and are therefore never null.
			return collator.compare(a.name, b.name);
		}
	}
}
