package com.quararo.accounts;

import android.content.DialogInterface;

/**
 * Closing this accounts dialog logs the user off.
 */
final class AccountsCloseListener implements DialogInterface.OnClickListener
{
	private Accounts accounts;
	AccountsCloseListener(Accounts accounts)
	{
		this.accounts = accounts;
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
