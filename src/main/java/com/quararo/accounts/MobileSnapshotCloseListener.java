package com.quararo.accounts;

import android.content.DialogInterface;

final class MobileSnapshotCloseListener implements DialogInterface.OnClickListener {

	private Mobile_Snapshot activity;

	MobileSnapshotCloseListener(Mobile_Snapshot snapshot) {
		this.activity = snapshot;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Close also logs off through the accounts group.
		AccountsGroup.instance.logOff();
	}
}
