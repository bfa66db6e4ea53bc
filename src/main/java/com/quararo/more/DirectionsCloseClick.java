/*
 * Dialog button listener that finishes ShowDirections when loginCookies reads "null" in any case,
 * and otherwise logs off through MoreGroup.current.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class DirectionsCloseClick implements DialogInterface.OnClickListener
{
	private ShowDirections directions;

	DirectionsCloseClick(ShowDirections directions)
	{
		this.directions = directions;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		if (this.directions.loginCookies.equalsIgnoreCase("null"))
		{
			this.directions.finish();
		}
		else
		{
			MoreGroup.current.logOff();
		}
	}

}
