package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * Same as ReenableAndLogoffListener: re-enables the submit button, then logs off through the
 * group.
 */
final class ReenableAndLogoffAltListener implements DialogInterface.OnClickListener {
	
	private Payment paymentScreen;
	
	ReenableAndLogoffAltListener(Payment payment) {
		paymentScreen = payment;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        paymentScreen.submitButton.setEnabled(true);
        BillPayGroup.instance.logoff();
    }

}
