/*
 * When its dialog is dismissed, re-enables owner.payment.submitButton, reached through the owning
 * PaymentTask.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class PaymentDismissListener implements DialogInterface.OnDismissListener
{

	private PaymentTask owner;
	
	
	PaymentDismissListener(PaymentTask task)
	{
		this.owner = task;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.payment.submitButton.setEnabled(true);
		
	}

}
