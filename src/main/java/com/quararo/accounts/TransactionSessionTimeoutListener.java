/*
 * Dialog button handler that logs the user off through the shared AccountsGroup instance whenever
 * any button of its dialog is clicked.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class TransactionSessionTimeoutListener implements DialogInterface.OnClickListener
{
	private Transaction transaction;
	
	TransactionSessionTimeoutListener(Transaction transaction)
	{
		this.transaction = transaction;
	}
	
	public final void onClick(DialogInterface dialog, int button)
	{
		AccountsGroup.instance.logOff();
	}
}
