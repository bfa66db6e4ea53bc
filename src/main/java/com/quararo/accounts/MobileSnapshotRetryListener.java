package com.quararo.accounts;

import android.content.DialogInterface;

final class MobileSnapshotRetryListener implements DialogInterface.OnClickListener {


	private Mobile_Snapshot activity;

	MobileSnapshotRetryListener(Mobile_Snapshot snapshot){
		this.activity = snapshot;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Retry does not retry the load; it logs off like the other buttons.
		AccountsGroup.instance.logOff();
	}
}
