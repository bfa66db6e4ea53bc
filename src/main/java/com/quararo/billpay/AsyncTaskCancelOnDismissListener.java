/*
 * When the dialog is dismissed, cancels the loadTask of the task's scheduledPayScreen,
 * interrupting it if it is already running.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class AsyncTaskCancelOnDismissListener implements DialogInterface.OnDismissListener {

	private ScheduleLoadTask task;

	AsyncTaskCancelOnDismissListener(ScheduleLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.task.scheduledPayScreen.loadTask.cancel(true);

	}

}
