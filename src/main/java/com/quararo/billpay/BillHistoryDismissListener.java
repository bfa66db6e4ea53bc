/*
 * When its dialog is dismissed, cancels owner.history.historyTask with cancel(true), so a running
 * background thread may be interrupted.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class BillHistoryDismissListener implements DialogInterface.OnDismissListener 
{

	private BillHistoryTask owner;
	BillHistoryDismissListener(BillHistoryTask task)
	{
		this.owner = task;
	}
	
	@Override
	public void onDismiss(DialogInterface arg0) 
	{
		owner.history.historyTask.cancel(true);
	}

}
