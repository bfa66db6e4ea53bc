package com.quararo.accounts;

import android.content.DialogInterface;

final class DialogRetryClickListener implements DialogInterface.OnClickListener
{
	private AccountsLoadTask dialog;
	
	DialogRetryClickListener(AccountsLoadTask dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Any button ends the session through logOff.
	 */
	public final void onClick(DialogInterface dialog, int button)
	{
		AccountsGroup.instance.logOff();
	}
}
