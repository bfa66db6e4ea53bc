/*
 * Handler that turns the route worker's result codes into UI work on its looper. Code 100 follows
 * a finished fetch and draws the path, or shows a not-found toast. Code 200 follows a failed fetch
 * and shows only the toast. Any other code just passes to the base handler.
 */
package com.quararo.more;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.xml.sax.SAXException;

final class DirectionsHandler extends Handler
{
	private ShowDirections directions;

	DirectionsHandler(ShowDirections directions)
	{
		this.directions = directions;
	}

	public final void handleMessage(Message result)
	{
		switch (result.what)
		{
		case 100:
			try
			{
				// Code 100 only means fetchRoute returned, and drawing needs routeDocument, so a
				// null document falls back to the toast.
				if (this.directions.routeDocument == null)
				{
					Toast.makeText(this.directions,
							"Direction could not be found between these locations",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					ShowDirections.drawPath(this.directions, this.directions.mapView);
				}
			}
			catch (SAXException saxException)
			{
				saxException.printStackTrace();
				Toast.makeText(this.directions,
						"Direction could not be found between these locations",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 200:
			Toast.makeText(this.directions,
					"Direction could not be found between these locations",
					Toast.LENGTH_SHORT).show();
			break;
		}
		super.handleMessage(result);
	}
}
