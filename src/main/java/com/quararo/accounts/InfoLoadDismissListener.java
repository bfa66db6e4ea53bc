/*
 * Cancels info.detailsTask, allowing interruption, whenever InfoLoadTask's progress dialog is
 * dismissed, whether by the user or by the task itself.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class InfoLoadDismissListener implements DialogInterface.OnDismissListener
{
	private InfoLoadTask loadTask;

	InfoLoadDismissListener(InfoLoadTask loadTask)
	{
		this.loadTask = loadTask;
	}
	
	public final void onDismiss(final DialogInterface dialog)
	{
		loadTask.info.detailsTask.cancel(true);
	}
}
