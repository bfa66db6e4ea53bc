/*
 * Dialog button handler for the transaction image screen. Any press logs off through
 * AccountsGroup, and the TransactionImage is not used.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class TransactionImageCloseListener implements DialogInterface.OnClickListener
{
	private TransactionImage image;
	TransactionImageCloseListener(TransactionImage image)
	{
		this.image = image;
	}
	public final void onClick
	(
		final DialogInterface dialog,
		final int which
	)
	{
		AccountsGroup.instance.logOff();
	}
}
