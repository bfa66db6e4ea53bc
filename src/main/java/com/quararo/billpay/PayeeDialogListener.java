/*
 * Dialog button handler whose onClick takes no action, whichever button is pressed.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class PayeeDialogListener implements
		android.content.DialogInterface.OnClickListener {
	private Payee payee;

	PayeeDialogListener(Payee payee) {
		super();
		this.payee = payee;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
