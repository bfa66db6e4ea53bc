/*
 * When its dialog is dismissed, cancels the Locations screen's locationTask, reached through the
 * held AllLocationsLoadTask, and allows a running task to be interrupted.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class AllLocationsCancelOnDismissListener implements
		DialogInterface.OnDismissListener
{
	private AllLocationsLoadTask task;

	AllLocationsCancelOnDismissListener(AllLocationsLoadTask task)
	{
		this.task = task;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		this.task.locations.locationTask.cancel(true);
	}
}
