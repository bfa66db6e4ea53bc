/*
 * Clicking any button of the dialog this listener is set on logs off the bill pay group, whatever
 * the button index.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class DeleteScheduleLoginFailureListener implements
		DialogInterface.OnClickListener {
	private DeleteScheduleTask owner;

	DeleteScheduleLoginFailureListener(DeleteScheduleTask task) {
		this.owner = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		BillPayGroup.instance.logoff();
	}
}
