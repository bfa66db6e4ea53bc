/*
 * Stand-in for the Google Maps add-on API (com.google.android.maps) that the device provides.
 * No registry serves that add-on as a working library, so this small version, written from the
 * app's own calls, is compiled with the app. It is not the add-on's code.
 */
package com.google.android.maps;

/**
 * Moves and zooms its MapView.
 */
public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Centres the map on the point (at once; there is no animation).
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}

	/**
	 * Sets the zoom level, kept within 1 to 21, and returns the level set.
	 */
	public int setZoom(int zoomLevel) {
		mapView.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoomLevel));
		mapView.requestLayout();
		mapView.invalidate();
		return mapView.zoom;
	}

	/**
	 * Zooms in one level; returns false when already at the closest level.
	 */
	public boolean zoomIn() {
		int before = mapView.zoom;
		return setZoom(before + 1) != before;
	}

	/**
	 * Zooms out one level; returns false when already at the farthest level.
	 */
	public boolean zoomOut() {
		int before = mapView.zoom;
		return setZoom(before - 1) != before;
	}
}
