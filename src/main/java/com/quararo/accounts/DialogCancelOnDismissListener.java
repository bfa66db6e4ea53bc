package com.quararo.accounts;

import android.content.DialogInterface;

final class DialogCancelOnDismissListener implements DialogInterface.OnDismissListener
{  
	private AccountsLoadTask dialog;
	
	DialogCancelOnDismissListener(AccountsLoadTask dialog)
	{
		this.dialog = dialog;
	}  
	
	/**
	 * Any dismissal, not only a cancel, cancels the accounts load task with interruption.
	 */
	public final void onDismiss(DialogInterface dialog)
	{
		this.dialog.accounts.loadTask.cancel(true);
	}  
}
