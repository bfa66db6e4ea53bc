package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * Same behaviour as PaymentRequestFailedListener: the submit button is re-enabled on any dialog button.
 */
final class PaymentMissingValuesListener implements DialogInterface.OnClickListener {
	
	private Payment paymentScreen;
	
	PaymentMissingValuesListener(Payment payment) {
		paymentScreen = payment;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only re-enables submit; unlike PaymentNoNetworkListener, nothing here logs off.
        paymentScreen.submitButton.setEnabled(true);
    }
}
