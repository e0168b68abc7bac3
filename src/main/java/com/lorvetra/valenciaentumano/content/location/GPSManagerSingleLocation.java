/*
 * Keeps one shared listener registered with the enabled GPS and network providers and answers the
 * app's position questions from the providers' last known fixes. start must run before the
 * canGetLocation checks, which read the locationManager field it sets. getLastBestLocation looks
 * the service up from its context argument each time and does not depend on start. When no
 * provider has a fix, the city centre constants supply a position.
 */
package com.lorvetra.valenciaentumano.content.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.lorvetra.iquiqueentumano.R;

/**
 * Posicion del usuario a partir del GPS y de la red.
 */
public class GPSManagerSingleLocation implements LocationListener {
	public static final GPSManagerSingleLocation SINGLETON = new GPSManagerSingleLocation();

	/** Centro de Iquique, cuando no se conoce ninguna posicion */
	static final double CITY_LATITUDE = -20.2141;
	static final double CITY_LONGITUDE = -70.1524;

	LocationManager locationManager;

	/**
	 * Escucha los proveedores activos para que su ultima posicion se mantenga al dia.
	 */
	public void start(Context context) {
		locationManager = manager(context);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (locationManager.isProviderEnabled(provider)) {
				// Updates come at most every 60000 ms and only after a move of 50 m. A provider
				// disabled at this moment is not registered, even if it is enabled later, until
				// start runs again.
				locationManager.requestLocationUpdates(provider, 60000, 50, this);
			}
		}
	}

	static LocationManager manager(Context context) {
		return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Requires start to have run, since this and the two checks below read the locationManager
	 * field set there.
	 */
	public boolean canGetLocation() {
		return canGetLocationGPS() || canGetLocationNetwork();
	}

	public boolean canGetLocationGPS() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public boolean canGetLocationNetwork() {
		return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Ofrece abrir los ajustes de localizacion.
	 * @param noLocation true cuando no hay ninguna fuente de localizacion activa
	 */
	public void showSettingsAlert(final Context context, String message, boolean noLocation) {
		new AlertDialog.Builder(context)
				.setTitle(noLocation ? R.string.location_title_off : R.string.location_title_improve)
				.setMessage(message)
				.setPositiveButton(R.string.location_settings, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system screen for location sources; the negative button has no
						// listener and only dismisses the dialog.
						context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * La posicion conocida mas reciente de cualquier proveedor, o null.
	 */
	public Location getLastBestLocation(Context context) {
		Location best = null;
		LocationManager manager = manager(context);
		// getAllProviders returns every provider the system reports, not only GPS and network, so
		// a fix from any of them can win.
		for (String provider : manager.getAllProviders()) {
			Location location = manager.getLastKnownLocation(provider);
			// The newest fix by getTime wins, and on equal times the provider seen first is kept.
			// Example: a GPS fix at time 1000 and a network fix at 2000 give the network fix.
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	/**
	 * Como getLastBestLocation, pero sin posicion conocida devuelve el centro de la ciudad.
	 */
	public Location getLastBestLocationNeverNull(Context context) {
		Location location = getLastBestLocation(context);
		if (location == null) {
			// The provider name "city" marks the fallback; its time stays 0 and it has no accuracy
			// set.
			location = new Location("city");
			location.setLatitude(CITY_LATITUDE);
			location.setLongitude(CITY_LONGITUDE);
		}
		return location;
	}

	/**
	 * The callbacks are left empty because fixes are read back through getLastKnownLocation rather
	 * than pushed here.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
