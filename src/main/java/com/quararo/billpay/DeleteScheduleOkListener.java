package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * OK logs the user off.
 */
final class DeleteScheduleOkListener implements
		DialogInterface.OnClickListener {
	private DeleteSchedule schedule;

	DeleteScheduleOkListener(DeleteSchedule schedule) {
		this.schedule = schedule;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.logoff();

	}

}
