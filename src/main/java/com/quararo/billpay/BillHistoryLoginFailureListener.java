/*
 * Dialog click handler that calls logoff on the shared BillPayGroup instance whenever any button
 * of its dialog is pressed.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class BillHistoryLoginFailureListener implements DialogInterface.OnClickListener
{
	private BillHistoryTask owner;
	
	BillHistoryLoginFailureListener(BillHistoryTask task)
	{
		this.owner = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.logoff();
		
	}

}
