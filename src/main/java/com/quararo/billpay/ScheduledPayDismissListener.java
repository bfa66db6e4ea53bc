package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * Despite the name, this handles a click and logs off.
 */
final class ScheduledPayDismissListener implements DialogInterface.OnClickListener {

	private ScheduledPay scheduledPay;

	ScheduledPayDismissListener(ScheduledPay scheduledPay) {
		this.scheduledPay = scheduledPay;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.logoff();

	}

}
