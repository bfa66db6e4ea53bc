package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * Any button on this dialog logs the user off.
 */
final class AccountFromNameClickListener implements DialogInterface.OnClickListener {

	private Bill_AccountFrom_Name accountFromName;

	AccountFromNameClickListener(Bill_AccountFrom_Name accountFromName) {
		this.accountFromName = accountFromName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.logoff();
	}

}
