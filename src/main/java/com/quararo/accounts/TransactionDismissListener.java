/*
 * Dismissing its dialog cancels the Transaction's transactionTask, reached through the given image
 * task, allowing interruption.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class TransactionDismissListener implements DialogInterface.OnDismissListener
{  
	private TransactionCheckImageTask task;  
	
	TransactionDismissListener(TransactionCheckImageTask task)
	{
		this.task = task;
	}  
	
	public final void onDismiss(DialogInterface dialog)
	{
	   task.transaction.transactionTask.cancel(true);
	}  
}
