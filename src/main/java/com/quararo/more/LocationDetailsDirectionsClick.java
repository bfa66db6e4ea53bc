package com.quararo.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialog button that opens a Google Maps route from the start point to the location.
 */
final class LocationDetailsDirectionsClick implements
		DialogInterface.OnClickListener
{
	private LocationDetails details;

	LocationDetailsDirectionsClick(LocationDetails details)
	{
		this.details = details;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// latitudeText and longitudeText hold the latitude and longitude as text; a value that is
		// not a number throws NumberFormatException here.
		String[] split = {this.details.latitudeText, this.details.longitudeText};
		this.details.endLatitude = Double.parseDouble(split[0]);
		this.details.endLongitude = Double.parseDouble(split[1]);
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://maps.google.com/maps?saddr="
						+ this.details.startLatitude + ","
						+ this.details.startLongitude + "&daddr="
						+ this.details.endLatitude + ","
						+ this.details.endLongitude));
		details.startActivity(intent);
	}
}
