package com.quararo.transfer;

import android.content.DialogInterface;

final class PendingConfirmListener implements DialogInterface.OnClickListener {

	private TransferToLoader pending;

	PendingConfirmListener(TransferToLoader pending) {
		this.pending = pending;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Confirming the pending dialog logs off; the loader reference is only kept, not used.
		TransferGroup.instance.logoff();
	}
	
}
