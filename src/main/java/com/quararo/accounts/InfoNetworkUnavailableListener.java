/*
 * Dialog button handler that logs off through the shared AccountsGroup instance on any press. The
 * Info reference is not read.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class InfoNetworkUnavailableListener implements DialogInterface.OnClickListener
{
	private Info info;
	
	InfoNetworkUnavailableListener(Info info)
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
