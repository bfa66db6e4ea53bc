/*
 * Re-enables the payment screen's submit button when any button of the dialog it is attached to is
 * clicked.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class PaymentRequestFailedListener implements DialogInterface.OnClickListener {
	
	private Payment paymentScreen;
	
	PaymentRequestFailedListener(Payment payment) {
		paymentScreen = payment;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        paymentScreen.submitButton.setEnabled(true);
    }
}
