/*
 * Responds to a snapshot dialog button by ending the session via AccountsGroup.instance.logOff,
 * whatever dialog or button index is passed in.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class SnapshotNetworkUnavailableListener implements DialogInterface.OnClickListener {

	private Mobile_Snapshot activity;

	SnapshotNetworkUnavailableListener(Mobile_Snapshot snapshot) {
		this.activity = snapshot;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismiss also logs off through the accounts group.
		AccountsGroup.instance.logOff();
	}
}
