/*
 * Clicking any button of the dialog this listener is set on re-enables the payment screen's submit
 * button and then logs off the bill pay group.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class PaymentSessionTimeoutListener implements DialogInterface.OnClickListener {
	
	private Payment paymentScreen;
	
	PaymentSessionTimeoutListener(Payment payment) {
		paymentScreen = payment;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        paymentScreen.submitButton.setEnabled(true);
        BillPayGroup.instance.logoff();
    }

}
