package com.quararo.transfer;

import android.content.DialogInterface;

final class TransferFromCancelListener implements DialogInterface.OnClickListener {

	private TransferFrom transferFrom;

	TransferFromCancelListener(TransferFrom transferFrom) {
		this.transferFrom = transferFrom;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cancelling logs off just as confirming does, so both paths leave the session.
		TransferGroup.instance.logoff();
	}
	
}
