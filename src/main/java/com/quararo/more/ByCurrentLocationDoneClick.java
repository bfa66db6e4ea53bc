/*
 * Done button listener that closes the screen outright when loginCookie equals "null" ignoring
 * case, and otherwise hands log-off to MoreGroup.current.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class ByCurrentLocationDoneClick implements DialogInterface.OnClickListener 
{
	private ByCurrentLocation location;
	
	ByCurrentLocationDoneClick(ByCurrentLocation location) 
	{
		this.location = location;
	}

	public final void onClick(DialogInterface dialog, int which) 
	{
		if(this.location.loginCookie.equalsIgnoreCase("null"))
		{
			this.location.finish();
		}
		else
		{
			MoreGroup.current.logOff();
		}
	}
}
