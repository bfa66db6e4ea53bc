/*
 * Dialog button handler that, whichever button is pressed, returns the bill-pay flow to its
 * previous screen via BillPayGroup.instance.goBack().
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class PayeeConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	private Payee payee;

	PayeeConfirmListener(Payee payee) {
		super();
		this.payee = payee;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.goBack();
	}

}
