package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * Despite the name, this button logs off.
 */
final class ScheduledPayRetryListener implements DialogInterface.OnClickListener {

	private ScheduledPay scheduledPay;

	ScheduledPayRetryListener(ScheduledPay scheduledPay) {
		this.scheduledPay = scheduledPay;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.logoff();

	}

}
