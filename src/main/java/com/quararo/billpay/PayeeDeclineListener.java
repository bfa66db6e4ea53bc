package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * Negative choice on a payee dialog: ends the whole session.
 */
final class PayeeDeclineListener implements
		android.content.DialogInterface.OnClickListener {
	private Payee payee;

	PayeeDeclineListener(Payee payee) {
		super();
		this.payee = payee;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Logs off through the bill-pay group, so every screen in the group closes, not just this
		// one.
		BillPayGroup.instance.logoff();
	}

}
