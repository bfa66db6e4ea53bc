/*
 * Dialog click handler built with a ScheduledPay screen; onClick calls
 * BillPayGroup.instance.logoff() whatever dialog or button index it receives.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * This button logs off.
 */
final class ScheduledPayNoNetworkListener implements DialogInterface.OnClickListener {

	private ScheduledPay scheduledPay;

	ScheduledPayNoNetworkListener(ScheduledPay scheduledPay) {
		this.scheduledPay = scheduledPay;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.logoff();
	}

}
