/*
 * Dialog button handler that navigates back through the shared AccountsGroup instance whenever any
 * button of its dialog is clicked.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class TransactionImageUnavailableListener implements DialogInterface.OnClickListener
{
	private Transaction transaction;
	
	TransactionImageUnavailableListener(Transaction transaction)
	{
		this.transaction = transaction;
	}
	
	public final void onClick(DialogInterface dialog, int button)
	{
		AccountsGroup.instance.goBack();
	}
}
