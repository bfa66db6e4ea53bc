/*
 * Dialog click handler built with a ScheduledPay screen; onClick ignores the dialog and the button
 * index and calls BillPayGroup.instance.logoff().
 */
package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * This button logs off.
 */
final class ScheduledPaySessionTimeoutListener implements DialogInterface.OnClickListener {

	private ScheduledPay scheduledPay;

	ScheduledPaySessionTimeoutListener(ScheduledPay scheduledPay) {
		this.scheduledPay = scheduledPay;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.logoff();

	}

}
