/*
 * Dialog button handler that logs the user off through the shared AccountsGroup instance whenever
 * any button of its dialog is clicked.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class AccountsSessionExpiredListener implements DialogInterface.OnClickListener
{
	private AccountsLoadTask loadTask;
	
	AccountsSessionExpiredListener(AccountsLoadTask loadTask)
	{
		this.loadTask = loadTask;
	}

	public final void onClick(DialogInterface dialog, int button)
	{
		AccountsGroup.instance.logOff();
	}
}
