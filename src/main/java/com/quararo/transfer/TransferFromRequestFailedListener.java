/*
 * Logs off through the shared TransferGroup instance when any button of the request-failed dialog
 * is pressed.
 */
package com.quararo.transfer;

import android.content.DialogInterface;

final class TransferFromRequestFailedListener implements DialogInterface.OnClickListener {

	private TransferFrom transferFrom;

	TransferFromRequestFailedListener(TransferFrom transferFrom) {
		this.transferFrom = transferFrom;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TransferGroup.instance.logoff();
	}

}
