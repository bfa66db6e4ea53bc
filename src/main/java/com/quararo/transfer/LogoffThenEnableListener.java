/*
 * Logs off through the shared TransferGroup instance, then re-enables the Transfer activity's
 * transfer button; the body does the same as LogoffAndEnableListener.
 */
package com.quararo.transfer;

import android.content.DialogInterface;

final class LogoffThenEnableListener implements
		DialogInterface.OnClickListener {

	private Transfer activity;

	LogoffThenEnableListener(Transfer owner) {
		this.activity = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		TransferGroup.instance.logoff();
		activity.transferButton.setEnabled(true);
	}

}
