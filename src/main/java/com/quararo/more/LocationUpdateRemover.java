/*
 * Runnable that stops location updates for the Locations screen. Whether or not removal throws, it
 * then clears the screen's listener, manager and last known location.
 */
package com.quararo.more;

final class LocationUpdateRemover implements Runnable
{
	private Locations locations;

	LocationUpdateRemover(Locations locations)
	{
		this.locations = locations;
	}

	public final void run()
	{
		try
		{
			locations.locationManager.removeUpdates(this.locations.locationListener);
		}
		catch (Exception e)
		{}
		finally
		{
			this.locations.locationListener = null;
			this.locations.locationManager = null;
			this.locations.lastLocation = null;
		}
	}
}
