package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * Despite the name, this button logs off.
 */
final class DeleteScheduleRetryListener implements
		DialogInterface.OnClickListener {

	private DeleteSchedule schedule;

	DeleteScheduleRetryListener(DeleteSchedule schedule) {
		this.schedule = schedule;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	BillPayGroup.instance.logoff();	
	}

}
