/*
 * Keeps the shared static Locations.latitude and longitude in step with location fixes, ignoring
 * moves of 50 metres or less; the status and provider callbacks do nothing.
 */
package com.quararo.more;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {

	private Locations locations;


	LocationUpdateListener(Locations locations) {
		this.locations = locations;
	}


	@Override
	public void onLocationChanged(final Location location) {
		float[] results = new float[3];
		Location.distanceBetween(location.getLatitude(),
				location.getLongitude(), Locations.latitude, Locations.longitude, results);

		// distanceBetween puts the distance in metres into results[0]. A fix 30 m away leaves the
		// stored point unchanged, while one 80 m away replaces it.
		if (results[0] > 50) {
			Locations.longitude = location.getLongitude();
			Locations.latitude = location.getLatitude();
		}

	}

	@Override
	public void onStatusChanged(final String provider, int status,
			Bundle extras) {
	}

	@Override
	public void onProviderEnabled(final String provider) {
	}

	@Override
	public void onProviderDisabled(final String provider) {
	}
}
