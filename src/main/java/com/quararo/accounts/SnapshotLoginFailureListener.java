/*
 * Button handler for the snapshot screen's login-failure alert. Any press logs off through
 * AccountsGroup, and the stored load task is not read.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class SnapshotLoginFailureListener implements DialogInterface.OnClickListener
{
	private MobileSnapshotLoadTask loadTask;
	SnapshotLoginFailureListener(MobileSnapshotLoadTask loadTask)
	{
		this.loadTask = loadTask;
	}
	public final void onClick
	(
		final DialogInterface dialog,
		final int which
	)
	{
		AccountsGroup.instance.logOff();
	}
}
