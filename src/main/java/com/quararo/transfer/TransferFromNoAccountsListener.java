package com.quararo.transfer;

import android.content.DialogInterface;

/**
 * The stored screen is never read. Only TransferGroup.instance is used, and it must be set.
 */
final class TransferFromNoAccountsListener implements DialogInterface.OnClickListener {

	private TransferFrom transferFrom;
	
	TransferFromNoAccountsListener(TransferFrom transferFrom) {
		this.transferFrom = transferFrom;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Unlike the other listeners, this one only pops the current view and keeps the session
		// alive.
		TransferGroup.instance.popView();
	}
	
}
