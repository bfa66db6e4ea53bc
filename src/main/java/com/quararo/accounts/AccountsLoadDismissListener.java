/*
 * Dismissing the dialog this listener is set on calls cancel(true) on the load task held by the
 * accounts screen of the given load task.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class AccountsLoadDismissListener implements DialogInterface.OnDismissListener
{  
	private AccountsLoadTask loadTask;
	
	AccountsLoadDismissListener(AccountsLoadTask loadTask)
	{
		this.loadTask = loadTask;
	}  
	
	public final void onDismiss(DialogInterface dialog)
	{
		this.loadTask.accounts.loadTask.cancel(true);
	}  
}
