/*
 * Ends the session through the shared TransferGroup instance whichever button of this timeout
 * dialog is pressed.
 */
package com.quararo.transfer;

import android.content.DialogInterface;

final class TransferToSessionTimeoutListener implements DialogInterface.OnClickListener {

	private TransferTo transferTo;

	TransferToSessionTimeoutListener(TransferTo transferTo) {
		this.transferTo = transferTo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TransferGroup.instance.logoff();
	}
	
}
