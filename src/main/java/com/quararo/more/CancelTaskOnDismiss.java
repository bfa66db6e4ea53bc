/*
 * When its dialog is dismissed, cancels the LocationDetails screen's detailsTask, reached through
 * the held load task, and allows interruption.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class CancelTaskOnDismiss implements DialogInterface.OnDismissListener
{
	private LocationDetailsLoadTask owner;

	CancelTaskOnDismiss(LocationDetailsLoadTask owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		this.owner.details.detailsTask.cancel(true);
	}
}
