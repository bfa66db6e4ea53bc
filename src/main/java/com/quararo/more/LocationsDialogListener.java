/*
 * Click handler for a Locations dialog: it logs off through MoreGroup.current when a login cookie
 * is stored, and otherwise just closes Locations.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class LocationsDialogListener implements DialogInterface.OnClickListener
{
	private Locations locations = null;

	LocationsDialogListener(Locations locations) 
	{
		this.locations = locations;
	}

	public final void onClick(DialogInterface dialog,int which) 
	{
		if (!locations.loginCookies.equalsIgnoreCase("null")) 
		{
			MoreGroup.current.logOff();
		} 
		else 
		{
			locations.finish();
		}
	}
}
