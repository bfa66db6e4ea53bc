package com.quararo.accounts;

import android.content.DialogInterface;

/**
 * A failed request on the Info screen is answered by logging off.
 */
final class InfoRequestFailedListener implements DialogInterface.OnClickListener
{
	private Info info;
	
	InfoRequestFailedListener(Info info)
	{
		this.info = info;
	}
	
	public final void onClick
	(
		final DialogInterface dialog,
		final int which
	)
	{
		// Every button logs off the same way; which button was pressed is not checked.
		AccountsGroup.instance.logOff();
	}
}
