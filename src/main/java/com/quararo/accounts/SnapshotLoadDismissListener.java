/*
 * Dismissing the dialog this listener is set on calls cancel(true) on the snapshot task held by
 * the snapshot screen of the given load task.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class SnapshotLoadDismissListener implements DialogInterface.OnDismissListener
{
	private MobileSnapshotLoadTask loadTask;
	SnapshotLoadDismissListener(MobileSnapshotLoadTask loadTask)
	{
		this.loadTask = loadTask;
	}
	public final void onDismiss(final DialogInterface dialog)
	{
		loadTask.snapshot.snapshotTask.cancel(true);
	}
}
