/*
 * Dialog click handler that calls logoff on the shared BillPayGroup instance for any button
 * pressed, ignoring the button index.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class BillHistoryTimeoutListener implements DialogInterface.OnClickListener
{

	private Bill_History history;
	
	BillHistoryTimeoutListener(Bill_History hist) {
		this.history = hist;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.logoff();
		
	}

}
