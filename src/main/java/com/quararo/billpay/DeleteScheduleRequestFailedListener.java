/*
 * Dialog click handler that acts through the shared BillPayGroup instance for every button
 * pressed. The button index is never examined.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * This button logs off.
 */
final class DeleteScheduleRequestFailedListener implements
		DialogInterface.OnClickListener {
	private DeleteSchedule schedule;

	DeleteScheduleRequestFailedListener(DeleteSchedule schedule) {
		this.schedule = schedule;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.logoff();

	}

}
