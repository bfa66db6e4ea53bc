package com.quararo.accounts;

import android.content.DialogInterface;

/**
 * Dismissing the snapshot progress dialog cancels the snapshot task.
 */
final class AccountsDismissListener implements DialogInterface.OnDismissListener
{
	private MobileSnapshotLoadTask host;
	AccountsDismissListener(MobileSnapshotLoadTask host)
	{
		this.host = host;
	}
	public final void onDismiss(final DialogInterface dialog)
	{
		host.snapshot.snapshotTask.cancel(true);
	}
}
