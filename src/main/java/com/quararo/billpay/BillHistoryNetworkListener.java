/*
 * Dialog click handler: every button press calls logoff on the shared BillPayGroup instance,
 * whichever button it was.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class BillHistoryNetworkListener implements DialogInterface.OnClickListener{

	private Bill_History history;
	
	BillHistoryNetworkListener(Bill_History hist)
	{
		this.history = hist;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.logoff();
		
	}

}
