/*
 * Dialog button handler made for a TransferTask that logs off through the shared TransferGroup
 * instance, whichever button is pressed.
 */
package com.quararo.transfer;

import android.content.DialogInterface;

final class LogoffOnClickListener implements DialogInterface.OnClickListener {

	private TransferTask owner;

	LogoffOnClickListener(TransferTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		TransferGroup.instance.logoff();
	}

}
