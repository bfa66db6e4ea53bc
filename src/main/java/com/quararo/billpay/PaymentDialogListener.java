/*
 * Dialog button handler that turns the payment screen's submit button back on when pressed, so the
 * payment can be submitted again.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class PaymentDialogListener implements
		android.content.DialogInterface.OnClickListener {

	private Payment payment;

	PaymentDialogListener(Payment payment) {
		super();
		this.payment = payment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		payment.submitButton.setEnabled(true);
	}
}
