/*
 * Dismissing the dialog this listener is set on calls cancel(true) on the transaction task held by
 * the transaction screen of the given load task.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class TransactionLoadDismissListener implements DialogInterface.OnDismissListener
{  
	private TransactionLoadTask loadTask;
	
	TransactionLoadDismissListener(TransactionLoadTask loadTask)
	{
		this.loadTask = loadTask;
	}  
	
	public final void onDismiss(DialogInterface dialog)
	{
		this.loadTask.transaction.transactionTask.cancel(true);
	}  
}
