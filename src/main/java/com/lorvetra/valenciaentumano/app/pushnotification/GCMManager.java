/*
 * Handles push registration. registerDevice asks GCM for an ID. checkIfNeedUpdateID calls it again
 * when the stored app version or ID no longer matches. sendIDPushToServer posts the ID and device
 * type to the CMS as a form, and records ID, version and hasIdPush in private preferences only on
 * HTTP 200.
 */
package com.lorvetra.valenciaentumano.app.pushnotification;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.android.gcm.GCMRegistrar;
import com.lorvetra.iquiqueentumano.GCMIntentService;
import com.lorvetra.valenciaentumano.content.data.Domain;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Alta del dispositivo en GCM y envio de su ID de push al CMS. Las preferencias
 * "Application_Preferences" guardan si el CMS tiene el ID ("hasIdPush"), cual es y con que
 * version de la app se obtuvo.
 */
public class GCMManager {
	public static final GCMManager singleton = new GCMManager();

	static final String PREFERENCES = "Application_Preferences";
	static final String URL_REGISTER = "http://cms.example/push/register";

	public void registerDevice(Activity activity) {
		GCMRegistrar.register(activity, GCMIntentService.SENDER_ID);
	}

	/**
	 * Registra de nuevo si el ID guardado ya no vale: la app cambio de version o GCM tiene otro.
	 */
	public void checkIfNeedUpdateID(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// With nothing stored, appVersion defaults to -1, which differs from any real version
		// code, so a first run always registers.
		if (preferences.getInt("appVersion", -1) != getAppVersion(activity)
				|| !GCMRegistrar.getRegistrationId(activity).equals(preferences.getString("regId", ""))) {
			registerDevice(activity);
		}
	}

	/**
	 * Envia el ID al CMS; si lo acepta, lo guarda. Se llama fuera del hilo principal.
	 */
	public void sendIDPushToServer(Context context, String regID) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(URL_REGISTER).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Opening the output stream sends a POST because doOutput is set. Both values are
			// URL-encoded into an id=...&device=... body.
			OutputStream out = connection.getOutputStream();
			out.write(("id=" + URLEncoder.encode(regID, "UTF-8") + "&device="
					+ URLEncoder.encode(Domain.Singleton.getTypeDevice(context), "UTF-8")).getBytes("UTF-8"));
			out.close();
			// getResponseCode finishes the request. On any other status the preferences are left
			// as they were, so the next check finds no matching ID and registers again.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
						.putBoolean("hasIdPush", true)
						.putString("regId", regID)
						.putInt("appVersion", getAppVersion(context))
						.commit();
			}
		} catch (IOException e) {
			// Sin conexion queda sin enviar; el siguiente arranque lo registra de nuevo
		}
	}

	/**
	 * Returns -1 when the package is not found.
	 */
	static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}
