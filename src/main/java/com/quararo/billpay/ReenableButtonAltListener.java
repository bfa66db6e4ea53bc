package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * Same behaviour as ReenableButtonListener: the submit button is re-enabled on any dialog button.
 */
final class ReenableButtonAltListener implements DialogInterface.OnClickListener {
	
	private Payment paymentScreen;
	
	ReenableButtonAltListener(Payment payment) {
		paymentScreen = payment;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        paymentScreen.submitButton.setEnabled(true);
    }
}
