package com.quararo.accounts;

import android.content.DialogInterface;

/**
 * <<This Class will log off from accounts screen .>>
 *
 *
 */
final class SnapshotRequestFailedListener implements DialogInterface.OnClickListener {
	
	private Mobile_Snapshot activity;


	SnapshotRequestFailedListener(Mobile_Snapshot snapshot) {
		this.activity = snapshot;
	}


	/**
	 * The which argument is not checked, so every button on this dialog behaves alike.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismiss on this dialog ends the session through the accounts group.
		AccountsGroup.instance.logOff();
	}

}
