/*
 * Dialog button listener that cancels its own dialog for any button index, keeping the
 * LocationDetails screen showing.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class LocationDetailsNeutralClick implements
		DialogInterface.OnClickListener
{
	private LocationDetails details;
	
	LocationDetailsNeutralClick(LocationDetails details)
	{
		this.details = details;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
