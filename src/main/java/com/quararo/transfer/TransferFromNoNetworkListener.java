package com.quararo.transfer;

import android.content.DialogInterface;

/**
 * The button index and the stored screen are ignored. Only TransferGroup.instance must be set.
 */
final class TransferFromNoNetworkListener implements DialogInterface.OnClickListener {

	private TransferFrom transferFrom;

	TransferFromNoNetworkListener(TransferFrom transferFrom) {
		this.transferFrom = transferFrom;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Like the request-failed dialog, this one logs off, so both paths leave the session.
		TransferGroup.instance.logoff();
	}
	
}
