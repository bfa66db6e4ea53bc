package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * Cancels the owner screen's accountTask when the dialog is dismissed, whatever caused the dismissal.
 */
final class DismissCancelListener implements DialogInterface.OnDismissListener {
	
	private BillFromAccountsTask owner;
	
	DismissCancelListener(BillFromAccountsTask parent)
	{
		this.owner = parent;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.screen.accountTask.cancel(true);
		
	}

}
