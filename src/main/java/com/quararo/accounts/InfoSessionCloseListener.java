package com.quararo.accounts;

import android.content.DialogInterface;

/**
 * An expired session on the Info screen is answered by logging off.
 */
final class InfoSessionCloseListener implements DialogInterface.OnClickListener
{
	private Info info;
	
	InfoSessionCloseListener(Info info)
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
