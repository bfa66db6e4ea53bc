/*
 * Dialog button handler that navigates back through the shared AccountsGroup instance whenever any
 * button of its dialog is clicked.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class DialogBackClickListener implements DialogInterface.OnClickListener
{
	private TransactionLoadTask loadTask;
	
	DialogBackClickListener(TransactionLoadTask loadTask)
	{
		this.loadTask = loadTask;
	}

	public final void onClick(DialogInterface dialog, int button)
	{
		 AccountsGroup.instance.goBack();
		
	}
}
