package com.quararo.accounts;

import android.content.DialogInterface;

final class DialogCancelOnDismissListener2 implements DialogInterface.OnDismissListener
{  
	private TransactionLoadTask holder;
	
	DialogCancelOnDismissListener2(TransactionLoadTask holder)
	{
		this.holder = holder;
	}  
	
	/**
	 * Any dismissal cancels the transaction task and interrupts it if it is running.
	 */
	public final void onDismiss(DialogInterface dialog)
	{
		this.holder.transaction.transactionTask.cancel(true);
	}  
}
