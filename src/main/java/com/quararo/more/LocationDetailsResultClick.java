/*
 * Dialog button listener that gives RESULT_OK with an empty, flag-free intent to whoever started
 * LocationDetails for a result, then finishes the screen.
 */
package com.quararo.more;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class LocationDetailsResultClick implements
		DialogInterface.OnClickListener
{
	private LocationDetails details;
	
	LocationDetailsResultClick(LocationDetails details)
	{
		this.details = details;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Intent resultIntent = new Intent();
		resultIntent.setFlags(0);
		// The result has to be set before finish, or the caller would not receive it.
		this.details.setResult(Activity.RESULT_OK, resultIntent);
		this.details.finish();
	}
}
