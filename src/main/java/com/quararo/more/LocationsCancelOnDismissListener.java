package com.quararo.more;

import android.content.DialogInterface;

/**
 * Cancels the search task when its progress dialog is dismissed, including when the user backs
 * out.
 */
final class LocationsCancelOnDismissListener implements
		android.content.DialogInterface.OnDismissListener {
	private LocationSearchHolder owner;

	LocationsCancelOnDismissListener(LocationSearchHolder locationsearch) {
		owner = locationsearch;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
		owner.locations.loadTask.cancel(true);
	}
}
