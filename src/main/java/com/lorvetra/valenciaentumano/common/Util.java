/*
 * Static helpers for screen size, dp conversion and text formatting. They read the current display
 * metrics or the default locale.
 */
package com.lorvetra.valenciaentumano.common;

import android.content.Context;
import android.util.TypedValue;

import java.util.Locale;

public class Util {

	public static int pixelWidthScreen(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int pixelHeightScreen(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dpToPixels(Context context, float dp) {
		// Rounds to the nearest pixel, so 15dp at density 2 gives 30.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}

	/**
	 * Texto de una distancia en metros: "850 m" por debajo de un kilometro, "1,5 km" desde el.
	 */
	public static String getTextDistance(float metres) {
		if (metres < 1000) {
			return Math.round(metres) + " m";
		}
		// Example: 1500 gives "1.5 km", or "1,5 km" in a locale with a decimal comma. 999.6 gives
		// "1000 m", because the check uses the value before rounding.
		return String.format(Locale.getDefault(), "%.1f km", metres / 1000);
	}

	public static String upperCaseFirstLetter(String text) {
		// null and empty text are returned as they came in.
		if (isNullOrEmpty(text)) {
			return text;
		}
		// Only the first character changes case, using the default locale's rules.
		return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
	}

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
