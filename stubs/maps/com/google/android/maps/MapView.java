/*
 * Stand-in for the Google Maps add-on API (com.google.android.maps) that the device provides.
 * No registry serves that add-on as a working library, so this small version, written from the
 * app's own calls, is compiled with the app. It is not the add-on's code.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

/**
 * A map: a plain background with the overlays drawn over it, in the Mercator projection around
 * the centre and zoom its MapController was given. Children with MapView.LayoutParams are placed
 * at their points. A tap on an item's marker goes to that ItemizedOverlay's onTap(index).
 */
public class MapView extends android.view.ViewGroup {

	static final int MIN_ZOOM = 1;
	static final int MAX_ZOOM = 21;

	/** Map background colour. */
	private static final int BACKGROUND = Color.rgb(0xE8, 0xE4, 0xD8);

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = MIN_ZOOM;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private ZoomControls zoomControls = null;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return new Projection() {
			public Point toPixels(GeoPoint in, Point out) {
				if (out == null) {
					out = new Point();
				}
				out.x = (int) Math.round(getWidth() / 2.0 + worldX(in) - worldX(center));
				out.y = (int) Math.round(getHeight() / 2.0 + worldY(in) - worldY(center));
				return out;
			}
		};
	}

	/**
	 * The + and - buttons, hidden until displayZoomControls or setBuiltInZoomControls(true); the
	 * caller places them in its own layout.
	 */
	public View getZoomControls() {
		if (zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					controller.zoomIn();
				}
			});
			zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					controller.zoomOut();
				}
			});
			zoomControls.setVisibility(View.GONE);
		}
		return zoomControls;
	}

	public void displayZoomControls(boolean takeFocus) {
		getZoomControls().setVisibility(View.VISIBLE);
		if (takeFocus) {
			zoomControls.requestFocus();
		}
	}

	public void setBuiltInZoomControls(boolean on) {
		getZoomControls().setVisibility(on ? View.VISIBLE : View.GONE);
	}

	// Pixel x of the point on the whole world map at the current zoom (256 pixels at zoom 0).
	private double worldX(GeoPoint point) {
		return (point.getLongitudeE6() / 1E6 + 180.0) / 360.0 * worldSize();
	}

	// Pixel y of the point on the whole world map at the current zoom (north at the top).
	private double worldY(GeoPoint point) {
		double sin = Math.sin(Math.toRadians(point.getLatitudeE6() / 1E6));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
	}

	private double worldSize() {
		return 256.0 * (1 << zoom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND);
		long when = getDrawingTime();
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, true, when);
		}
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false, when);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Drags never pan the map here, and every ACTION_UP counts as a tap, while the add-on's
		// map pans with the finger.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int i = overlays.size() - 1; i >= 0; i--) {
				Overlay overlay = overlays.get(i);
				// Only an ItemizedOverlay sees taps here, while the add-on passes touch events to
				// every overlay.
				if (overlay instanceof ItemizedOverlay
						&& ((ItemizedOverlay) overlay).tapAt((int) event.getX(), (int) event.getY(), this)) {
					break;
				}
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Projection projection = getProjection();
		Point point = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			int x = 0;
			int y = 0;
			android.view.ViewGroup.LayoutParams params = child.getLayoutParams();
			// mode is never read, so every point is a map point, while the add-on also offers
			// MODE_VIEW for pixel positions.
			if (params instanceof LayoutParams && ((LayoutParams) params).point != null) {
				LayoutParams mapParams = (LayoutParams) params;
				projection.toPixels(mapParams.point, point);
				x = point.x;
				y = point.y;
				int horizontal = mapParams.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
				int vertical = mapParams.alignment & Gravity.VERTICAL_GRAVITY_MASK;
				if (horizontal == Gravity.CENTER_HORIZONTAL) {
					x -= width / 2;
				} else if (horizontal == Gravity.RIGHT) {
					x -= width;
				}
				if (vertical == Gravity.CENTER_VERTICAL) {
					y -= height / 2;
				} else if (vertical == Gravity.BOTTOM) {
					y -= height;
				}
			}
			child.layout(x, y, x + width, y + height);
		}
	}

	/**
	 * Places a child at a map point; alignment says which part of the child sits on the point.
	 */
	public static class LayoutParams extends android.view.ViewGroup.LayoutParams {

		/** The point is a map point, so the child moves with the map. */
		public static final int MODE_MAP = 0;
		/** The child's bottom centre sits on the point. */
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public int mode = MODE_MAP;
		GeoPoint point;
		int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
