/*
 * Dialog button handler that logs the user off through the shared AccountsGroup instance,
 * whichever button is pressed.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class AccountsSessionTimeoutListener implements DialogInterface.OnClickListener
{
	private Accounts accounts;
	AccountsSessionTimeoutListener(Accounts accounts)
	{
		this.accounts = accounts;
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
