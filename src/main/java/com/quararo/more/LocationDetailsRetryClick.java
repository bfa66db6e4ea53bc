package com.quararo.more;

import android.content.DialogInterface;

/**
 * Dialog button that runs addToContacts again.
 */
final class LocationDetailsRetryClick implements
		DialogInterface.OnClickListener
{
	private LocationDetails details;
	

	LocationDetailsRetryClick(LocationDetails details)
	{
		this.details = details;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		details.addToContacts();
	}
}
