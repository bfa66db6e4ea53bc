/*
 * Dialog click handler built with a Bill_AccountFrom_Name screen; onClick ignores the dialog and
 * the button index and calls BillPayGroup.instance.logoff().
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class AccountFromNameRequestFailedListener implements DialogInterface.OnClickListener {

	private Bill_AccountFrom_Name accountFromName;

	AccountFromNameRequestFailedListener(Bill_AccountFrom_Name accountFromName ) {
		this.accountFromName = accountFromName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		BillPayGroup.instance.logoff();

	}

}
