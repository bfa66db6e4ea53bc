/*
 * Stand-in for the Google Maps add-on API (com.google.android.maps) that the device provides.
 * No registry serves that add-on as a working library, so this small version, written from the
 * app's own calls, is compiled with the app. It is not the add-on's code.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Something drawn over the map. MapView draws each of its overlays twice per frame: first the
 * shadow pass (shadow true), then the overlay itself (shadow false).
 */
public abstract class Overlay {

	public Overlay() {
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * Draws through draw(canvas, mapView, shadow); returns false, as nothing needs redrawing.
	 */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}
}
