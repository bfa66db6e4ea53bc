/*
 * Dialog click handler that calls BillPayGroup.instance.goBack() whichever button is pressed.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class ScheduleLoadTaskOkListener implements DialogInterface.OnClickListener {

	private ScheduleLoadTask task;

	ScheduleLoadTaskOkListener(ScheduleLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.goBack();

	}

}
