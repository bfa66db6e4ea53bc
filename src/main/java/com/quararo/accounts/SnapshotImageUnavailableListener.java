/*
 * Handles the button of a snapshot dialog by logging off through the shared AccountsGroup
 * instance; the dialog and the button index are ignored.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class SnapshotImageUnavailableListener implements DialogInterface.OnClickListener {

	private Mobile_Snapshot activity;

	SnapshotImageUnavailableListener(Mobile_Snapshot snapshot){
		this.activity = snapshot;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Ok logs off, as the other buttons do.
		AccountsGroup.instance.logOff();
	}
}
