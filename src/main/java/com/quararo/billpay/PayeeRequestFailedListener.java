/*
 * Dialog button handler that calls BillPayGroup.instance.logoff() as soon as any button of the
 * dialog it is attached to is pressed.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * A failed payee request ends the whole session.
 */
final class PayeeRequestFailedListener implements
		android.content.DialogInterface.OnClickListener {
	private Payee payee;

	PayeeRequestFailedListener(Payee payee) {
		super();
		this.payee = payee;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.logoff();
	}

}
