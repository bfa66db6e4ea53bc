/*
 * Dialog button listener: a loginCookies value other than the text "null", in any case, logs off
 * through MoreGroup, and otherwise the Locations screen finishes.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class LocationsDialogClick implements DialogInterface.OnClickListener
{
	private Locations locations;

	LocationsDialogClick(Locations locations)
	{
		this.locations = locations;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		if(!this.locations.loginCookies.equalsIgnoreCase("null"))
		{
			MoreGroup.current.logOff();
		}
		else
		{
			this.locations.finish();
		}
	}
}
