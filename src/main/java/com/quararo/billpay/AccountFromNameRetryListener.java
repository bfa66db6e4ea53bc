package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * Despite the name, this button logs off instead of retrying.
 */
final class AccountFromNameRetryListener implements DialogInterface.OnClickListener {

	private Bill_AccountFrom_Name accountFromName;

	AccountFromNameRetryListener(Bill_AccountFrom_Name accountFromName) {
		this.accountFromName = accountFromName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.logoff();
		

	}

}
