/*
 * Dialog button handler that first re-enables the Transfer activity's transfer button and then
 * logs off through the shared TransferGroup instance, the reverse order of
 * LogoffThenEnableListener.
 */
package com.quararo.transfer;

import android.content.DialogInterface;

final class EnableThenLogoffListener implements
		DialogInterface.OnClickListener {

	private Transfer activity;

	EnableThenLogoffListener(Transfer owner) {
		this.activity = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		activity.transferButton.setEnabled(true);
		TransferGroup.instance.logoff();
	}

}
