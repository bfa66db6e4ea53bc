/*
 * When the LocationsLoadTask spinner is dismissed for any reason, cancels loadTask on the owner's
 * locations object, allowing interruption.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class LocationsCancelOnDismissListener implements
		android.content.DialogInterface.OnDismissListener {
	private LocationsLoadTask owner;

	LocationsCancelOnDismissListener(LocationsLoadTask loadTask) {
		owner = loadTask;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
		owner.locations.loadTask.cancel(true);
	}
}
