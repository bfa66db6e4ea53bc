package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * Same as PaymentSessionTimeoutListener: re-enables the submit button, then logs off through the
 * group.
 */
final class PaymentNoNetworkListener implements DialogInterface.OnClickListener {
	
	/**
	 * The payment screen is held only to reach its submitButton field.
	 */
	private Payment paymentScreen;
	
	PaymentNoNetworkListener(Payment payment) {
		paymentScreen = payment;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        paymentScreen.submitButton.setEnabled(true);
        BillPayGroup.instance.logoff();
    }

}
