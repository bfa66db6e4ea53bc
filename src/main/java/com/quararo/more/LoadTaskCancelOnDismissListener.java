/*
 * When the CurrentLocationLoadTask spinner is dismissed for any reason, cancels the activity's
 * locationTask, reached through the task's location field, allowing interruption.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class LoadTaskCancelOnDismissListener implements
		android.content.DialogInterface.OnDismissListener {
	private CurrentLocationLoadTask owner;

	LoadTaskCancelOnDismissListener(CurrentLocationLoadTask currentlocationloadtask) {
		owner = currentlocationloadtask;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
		owner.location.locationTask.cancel(true);
	}
}
