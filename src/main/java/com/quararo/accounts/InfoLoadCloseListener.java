package com.quararo.accounts;

import android.content.DialogInterface;

/**
 * Closing this Info dialog logs the user off.
 */
final class InfoLoadCloseListener implements DialogInterface.OnClickListener
{
	private Info info;
	
	InfoLoadCloseListener(Info info)
	{
		this.info = info;
	}
	
	public final void onClick
	(
		final DialogInterface dialog,
		final int which
	)
	{
		( (AccountsGroup)AccountsGroup.instance ).logOff();
	}
}
