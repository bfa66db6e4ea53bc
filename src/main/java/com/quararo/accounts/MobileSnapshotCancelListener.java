package com.quararo.accounts;

import android.content.DialogInterface;

final class MobileSnapshotCancelListener implements DialogInterface.OnClickListener {

	private Mobile_Snapshot activity;

	MobileSnapshotCancelListener(Mobile_Snapshot snapshot){
		this.activity = snapshot;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cancel behaves like Ok and logs off.
		AccountsGroup.instance.logOff();
	}
}
