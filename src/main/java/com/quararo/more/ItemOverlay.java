package com.quararo.more;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.quararo.balloon.BalloonOverlayView;
import com.quararo.balloon.BalloonTapHandler;

import java.util.ArrayList;

/**
 * This is the ItemOverlay class, it inherits from the BalloonTapHandler class. It is used to add OverlayItems to the map.
 */
public final class ItemOverlay extends BalloonTapHandler
{
	/**
	 * Backing list for the overlay; populate() must run after every change so that the map reads
	 * the items again.
	 */
	private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
	private Context context;
	private Activity activity;

	/** This is the ItemOverlay constructor **/
	public ItemOverlay(Activity activity, Drawable defaultMarker, MapView mapView)
	{
		// boundCenter anchors the marker at its center.
		super(activity, boundCenter(defaultMarker), mapView);
		this.context = mapView.getContext();
		this.activity = activity;
	}

	/** This method is used to add OverlayItems to this class **/
	public final void addItem(OverlayItem item)
	{
		this.items.add(item);
		this.populate();
	}

	@Override
	protected final boolean onTap()
	{
		// A tap on the map outside the items hides the open balloon and consumes the tap.
		BalloonOverlayView.overlayView.setVisibility(View.GONE);
		
		return true;
	}

	@Override
	protected final OverlayItem createItem(int index)
	{
		return this.items.get(index);
	}

	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		// Passing shadow as false always means markers are drawn without shadows.
		super.draw(canvas, mapView, false);
	}

	@Override
	public final int size()
	{
		return this.items.size();
	}
}
