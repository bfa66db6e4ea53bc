/*
 * Stand-in for the Google Maps add-on API (com.google.android.maps) that the device provides.
 * No registry serves that add-on as a working library, so this small version, written from the
 * app's own calls, is compiled with the app. It is not the add-on's code.
 */
package com.google.android.maps;

import android.graphics.Point;

/**
 * Turns map points into pixels of the MapView that gave it.
 */
public interface Projection {

	/**
	 * Writes the pixel of the point into out (a new Point when out is null) and returns it.
	 */
	Point toPixels(GeoPoint in, Point out);
}
