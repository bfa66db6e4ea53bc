/*
 * Stand-in for the Google Maps add-on API (com.google.android.maps) that the device provides.
 * No registry serves that add-on as a working library, so this small version, written from the
 * app's own calls, is compiled with the app. It is not the add-on's code.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * An overlay of items, each drawn with the default marker at its point. A tap on a marker reaches
 * onTap(index).
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final ArrayList<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Sets the marker's bounds so that its centre sits on the item's point.
	 */
	protected static Drawable boundCenter(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Reads the items again through size() and createItem(i).
	 */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// The shadow pass draws nothing here, while the add-on's overlay draws each marker's
		// shadow in it.
		if (shadow) {
			return;
		}
		Projection projection = mapView.getProjection();
		Point point = new Point();
		for (Item item : items) {
			projection.toPixels(item.getPoint(), point);
			canvas.save();
			canvas.translate(point.x, point.y);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}

	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * Called by MapView for a tap at pixel (x, y): the topmost item whose marker holds the pixel
	 * gets onTap(index). Returns false when no marker was hit.
	 */
	boolean tapAt(int x, int y, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point point = new Point();
		Rect bounds = defaultMarker.getBounds();
		for (int i = items.size() - 1; i >= 0; i--) {
			projection.toPixels(items.get(i).getPoint(), point);
			if (bounds.contains(x - point.x, y - point.y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
