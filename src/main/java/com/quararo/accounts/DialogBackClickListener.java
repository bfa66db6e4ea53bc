package com.quararo.accounts;

import android.content.DialogInterface;

final class DialogBackClickListener implements DialogInterface.OnClickListener
{
	private TransactionLoadTask holder;
	
	DialogBackClickListener(TransactionLoadTask holder)
	{
		this.holder = holder;
	}

	/**
	 * Any button returns to the previous screen through AccountsGroup.
	 */
	public final void onClick(DialogInterface dialog, int button)
	{
		 AccountsGroup.instance.goBack();
		
	}
}
