package com.quararo.transfer;

import android.content.DialogInterface;

final class PendingDismissListener implements DialogInterface.OnDismissListener {

	private TransferToLoader pending;

	PendingDismissListener(TransferToLoader pending) {
		this.pending = pending;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Dismissing the pending dialog by any route interrupts the running transfer task.
		pending.activity.loaderTask.cancel(true);
	}

	
}
