/*
 * Dismiss listener for the progress dialog that PaymentDateTask shows while loading; onDismiss
 * takes no action.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class PaymentDateDismissListener implements DialogInterface.OnDismissListener {

	private PaymentDateTask task;

	PaymentDateDismissListener(PaymentDateTask task) {
		this.task = task;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}

}
