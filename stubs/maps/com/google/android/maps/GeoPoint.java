/*
 * Stand-in for the Google Maps add-on API (com.google.android.maps) that the device provides.
 * No registry serves that add-on as a working library, so this small version, written from the
 * app's own calls, is compiled with the app. It is not the add-on's code.
 */
package com.google.android.maps;

/**
 * A point on the map in micro-degrees (degrees times 1E6).
 */
public class GeoPoint {

	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
