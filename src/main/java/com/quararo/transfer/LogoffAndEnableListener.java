/*
 * Dialog button handler that logs off through the shared TransferGroup instance first and only
 * then re-enables the Transfer activity's transfer button.
 */
package com.quararo.transfer;

import android.content.DialogInterface;

final class LogoffAndEnableListener implements
		DialogInterface.OnClickListener {

	private Transfer activity;

	LogoffAndEnableListener(Transfer owner) {
		this.activity = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		TransferGroup.instance.logoff();
		activity.transferButton.setEnabled(true);
	}

}
