/*
 * Map overlay that draws one piece of a route between two geo points, chosen by routeMode. Modes 1
 * and 4 draw the current-location pin at the start point. Mode 2 draws a translucent 5-pixel line
 * from start to end, and mode 3 draws that line plus the destination pin at the end point. Any
 * other mode adds nothing. Drawing happens only in the non-shadow pass, and the base overlay's
 * result is returned either way.
 */
package com.quararo.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.quararo.R;

public final class RouteOverlay extends Overlay
{
	//The start point of the route
	private GeoPoint startPoint;
	//The end point of the route
	private GeoPoint endPoint;

	private int pinSize = 6;
	private int routeMode = 0;
	private String label = "";

	private Bitmap pinBitmap = null;

	private Context context = null;

	/**
	 * 999 means no custom color, so each mode uses its default: blue for modes 1 and 4, green for
	 * modes 2 and 3.
	 */
	private int color;

	public RouteOverlay(Context context, GeoPoint startPoint, GeoPoint endPoint)
	{
		this.startPoint = startPoint;
		this.endPoint = endPoint;

		// Without a mode argument, the overlay draws only the connecting line.
		this.routeMode = 2;
		this.color = 999;

		this.context = context;
	}

	public RouteOverlay(Context context, GeoPoint startPoint, GeoPoint endPoint, int mode)
	{

		this.startPoint = startPoint;
		this.endPoint = endPoint;

		this.routeMode = mode;

		this.color = 999;

		this.context = context;
	}

	public final boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when)
	{
		Projection p = mapView.getProjection();

		Point point;

		if (!shadow)
		{
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			point = new Point();
			// Projects the start point to screen pixels for the current zoom and scroll, so this
			// has to be redone on every draw.
			p.toPixels(this.startPoint, point);

			if (this.routeMode == 1)
			{
				if (this.color == 999)
				{
					mPaint.setColor(Color.BLUE);
				}
				else
				{
					mPaint.setColor(color);
				}

				RectF oval = new RectF(point.x - pinSize, point.y - pinSize, point.x + pinSize, point.y + pinSize);
				// The bitmap's top-left corner goes at the point shifted 32 pixels up, and the
				// resource is decoded again on every draw call.
				canvas.drawBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.current_pin), point.x, point.y
						- 32, null);
			}
			else if (this.routeMode == 2)
			{
				if (this.color == 999)
				{
					mPaint.setColor(Color.GREEN);
				}
				else
				{
					mPaint.setColor(color);
				}

				Point point2 = new Point();
				p.toPixels(this.endPoint, point2);

				mPaint.setStrokeWidth(5);
				// An alpha of 120 out of 255 leaves the line roughly half transparent, so the map
				// shows through it.
				mPaint.setAlpha(120);

				canvas.drawLine(point.x, point.y, point2.x, point2.y, mPaint);
			}
			else if (this.routeMode == 3)
			{
				if (this.color == 999)
				{
					mPaint.setColor(Color.GREEN);
				}
				else
				{
					mPaint.setColor(color);
				}

				Point point2 = new Point();
				p.toPixels(this.endPoint, point2);

				mPaint.setStrokeWidth(5);
				mPaint.setAlpha(120);

				canvas.drawLine(point.x, point.y, point2.x, point2.y, mPaint);

				RectF oval = new RectF(point2.x - pinSize, point2.y - pinSize, point2.x + pinSize, point2.y + pinSize);
				canvas.drawBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.destination_pin), point2.x,
						point2.y - 32, null);
			}
			else if (this.routeMode == 4)
			{
				if (this.color == 999)
				{
					mPaint.setColor(Color.BLUE);
				}
				else
				{
					mPaint.setColor(color);
				}

				RectF oval = new RectF(point.x - pinSize, point.y - pinSize, point.x + pinSize, point.y + pinSize);
				canvas.drawBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.current_pin), point.x, point.y
						- 32, null);
			}
		}

		// The base overlay's return value decides whether the map view asks for an immediate
		// redraw.
		return super.draw(canvas, mapView, shadow, when);
	}

}
