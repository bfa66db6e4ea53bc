/*
 * Background job that fetches the route from currentPoint to destinationPoint and posts 100 to the
 * screen's handler. On a SAXException it marks the route loaded and posts 200 instead.
 */
package com.quararo.more;

import org.xml.sax.SAXException;

final class DirectionsRouteRunnable implements Runnable
{
	private ShowDirections directions;

	DirectionsRouteRunnable(ShowDirections directions)
	{
		this.directions = directions;
	}

	public final void run()
	{
		try
		{
			ShowDirections.fetchRoute(this.directions, this.directions.currentPoint, this.directions.destinationPoint);
			this.directions.handler.sendEmptyMessage(100);
		}
		catch (SAXException e)
		{
			e.printStackTrace();
			ShowDirections.markRouteLoaded(this.directions);
			this.directions.handler.sendEmptyMessage(200);
		}
	}
}
