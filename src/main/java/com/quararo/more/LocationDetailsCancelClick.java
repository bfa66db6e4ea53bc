/*
 * Dialog button listener that cancels the dialog it was clicked in and leaves the LocationDetails
 * screen open.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class LocationDetailsCancelClick implements DialogInterface.OnClickListener
{
	private LocationDetails details;
	
	LocationDetailsCancelClick(LocationDetails details)
	{
		this.details = details;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
