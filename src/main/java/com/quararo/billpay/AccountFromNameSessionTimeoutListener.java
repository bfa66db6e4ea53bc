/*
 * Dialog click handler holding the Bill_AccountFrom_Name screen it was built with; onClick calls
 * BillPayGroup.instance.logoff() for any button index.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * This button logs off.
 */
final class AccountFromNameSessionTimeoutListener implements DialogInterface.OnClickListener {

	private Bill_AccountFrom_Name accountFromName;

	AccountFromNameSessionTimeoutListener(Bill_AccountFrom_Name accountFromName) {
		this.accountFromName = accountFromName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.logoff();
		

	}

}
