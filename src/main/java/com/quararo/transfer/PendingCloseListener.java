package com.quararo.transfer;

import android.content.DialogInterface;

final class PendingCloseListener implements DialogInterface.OnClickListener {

	private TransferToLoader pending;

	PendingCloseListener(TransferToLoader pending) {
		this.pending = pending;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Closing the pending dialog ends the session for any button index.
		TransferGroup.instance.logoff();
	}
	
}
