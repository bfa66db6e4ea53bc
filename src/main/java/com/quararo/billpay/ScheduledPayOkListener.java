package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * OK logs the user off.
 */
final class ScheduledPayOkListener implements DialogInterface.OnClickListener {

	private ScheduledPay scheduledPay;

	ScheduledPayOkListener(ScheduledPay scheduledPay) {
		this.scheduledPay = scheduledPay;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.logoff();
	}

}
