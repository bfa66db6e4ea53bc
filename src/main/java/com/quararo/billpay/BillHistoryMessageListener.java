/*
 * Dialog click handler that calls goBack on the shared BillPayGroup instance for any button
 * pressed on its dialog.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class BillHistoryMessageListener implements DialogInterface.OnClickListener
{

	private BillHistoryTask owner;
	
	BillHistoryMessageListener(BillHistoryTask task)
	{
		this.owner = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.goBack();
		
	}

}
