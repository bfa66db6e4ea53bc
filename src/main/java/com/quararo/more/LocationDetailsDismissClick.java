/*
 * Dialog button listener that finishes the LocationDetails activity, so the click closes the
 * screen, whichever button index arrives.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class LocationDetailsDismissClick implements DialogInterface.OnClickListener
{
	private LocationDetails details;
	
	LocationDetailsDismissClick(LocationDetails details)
	{
		this.details = details;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.details.finish();
	}
}
