package com.quararo.balloon;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.quararo.R;

/**
 * Item overlay that opens a balloon over the tapped item. A tap on the balloon itself reaches
 * onTap() through BalloonTouchListener.
 */
public abstract class BalloonTapHandler extends ItemizedOverlay<OverlayItem> {

	private Activity activity;
	private MapView mapView;
	private BalloonOverlayView balloonView = null;
	private View clickRegion = null;
	/**
	 * Half the marker's height, so the balloon's bottom clears a marker centred on its point.
	 */
	private int balloonBottomOffset;

	public BalloonTapHandler(Activity activity, Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.activity = activity;
		this.mapView = mapView;
		// The balloon's bottom sits above the marker, which is centred on the point.
		this.balloonBottomOffset = defaultMarker.getIntrinsicHeight() / 2;
	}

	/**
	 * Called when the open balloon is tapped.
	 */
	protected abstract boolean onTap();

	@Override
	protected final boolean onTap(int index) {
		final OverlayItem item = createItem(index);
		// One balloon view is reused across taps; attached records whether it is already a child
		// of the map.
		final boolean attached = balloonView != null;
		if (!attached) {
			balloonView = new BalloonOverlayView(activity, balloonBottomOffset);
			clickRegion = balloonView.findViewById(R.id.balloon_inner_layout);
		}
		// A new listener on every tap, so a balloon tap refers to the index shown now.
		clickRegion.setOnTouchListener(new BalloonTouchListener(this, index));

		// Hidden while its content changes, then shown again below.
		balloonView.setVisibility(View.GONE);
		balloonView.showItem(item);
		MapView.LayoutParams params = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, item.getPoint(),
				MapView.LayoutParams.BOTTOM_CENTER);
		// MODE_MAP anchors the balloon to the item's map point, so it moves when the map pans.
		params.mode = MapView.LayoutParams.MODE_MAP;
		balloonView.setVisibility(View.VISIBLE);

		// Later taps only move the existing view, so the map never holds two balloons.
		if (attached) {
			balloonView.setLayoutParams(params);
		} else {
			mapView.addView(balloonView, params);
		}
		mapView.getController().animateTo(item.getPoint());
		// Returning true consumes the tap.
		return true;
	}
}
