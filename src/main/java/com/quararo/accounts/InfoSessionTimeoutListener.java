/*
 * Dialog button handler that ends the session through AccountsGroup.logOff on any press. The
 * stored Info is unused.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class InfoSessionTimeoutListener implements DialogInterface.OnClickListener
{
	private Info info;
	
	InfoSessionTimeoutListener(Info info)
	{
		this.info = info;
	}
	
	public final void onClick
	(
		final DialogInterface dialog,
		final int which
	)
	{
		AccountsGroup.instance.logOff();
	}
}
