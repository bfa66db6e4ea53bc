/*
 * Logs off through the shared TransferGroup instance when any button of this request-failed dialog
 * is pressed.
 */
package com.quararo.transfer;

import android.content.DialogInterface;

final class TransferToRequestFailedListener implements DialogInterface.OnClickListener {

	private TransferTo transferTo;

	TransferToRequestFailedListener(TransferTo transferTo) {
		this.transferTo = transferTo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TransferGroup.instance.logoff();
	}
	
}
