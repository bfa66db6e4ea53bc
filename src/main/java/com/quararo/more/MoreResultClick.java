package com.quararo.more;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button that reports RESULT_OK with an empty intent and closes More by logging off, so the
 * session ends with the tab bar.
 */
final class MoreResultClick implements DialogInterface.OnClickListener
{
	private More more;

	MoreResultClick(More more)
	{
		this.more = more;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		Intent resultIntent = new Intent();
		resultIntent.setFlags(0);
		this.more.setResult(Activity.RESULT_OK, resultIntent);
		MoreGroup.current.logOff();
	}

}
