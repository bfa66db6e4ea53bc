/*
 * Ends the session through the shared TransferGroup instance whichever button of the timeout
 * dialog is pressed.
 */
package com.quararo.transfer;

import android.content.DialogInterface;

final class TransferFromSessionTimeoutListener implements DialogInterface.OnClickListener {

	private TransferFrom transferFrom;

	TransferFromSessionTimeoutListener(TransferFrom transferFrom) {
		this.transferFrom = transferFrom;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TransferGroup.instance.logoff();
	}
	
}
