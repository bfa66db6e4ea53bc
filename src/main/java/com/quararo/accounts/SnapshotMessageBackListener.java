/*
 * Snapshot message dialog handler that returns to the previous screen through AccountsGroup.goBack
 * instead of logging off, whichever button is pressed.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class SnapshotMessageBackListener implements DialogInterface.OnClickListener
{
	private MobileSnapshotLoadTask loadTask;
	SnapshotMessageBackListener(MobileSnapshotLoadTask loadTask)
	{
		this.loadTask = loadTask;
	}
	public final void onClick
	(
		final DialogInterface dialog,
		final int which
	)
	{
		AccountsGroup.instance.goBack();
	}
}
