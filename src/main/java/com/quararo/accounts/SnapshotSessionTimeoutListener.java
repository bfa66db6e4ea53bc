package com.quararo.accounts;

import android.content.DialogInterface;

/**
 * Any button on this dialog logs off through AccountsGroup; which is not checked.
 */
final class SnapshotSessionTimeoutListener implements DialogInterface.OnClickListener {


	private Mobile_Snapshot activity;

	SnapshotSessionTimeoutListener(Mobile_Snapshot snapshot){
		this.activity = snapshot;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Ok does not retry the load; it logs off like the other buttons.
		AccountsGroup.instance.logOff();
	}
}
