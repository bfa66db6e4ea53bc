/*
 * Whenever the attached dialog is dismissed, by a button or otherwise, re-enables the transfer
 * button of the Transfer activity reached through the owning TransferTask.
 */
package com.quararo.transfer;

import android.content.DialogInterface;

final class EnableOnDismissListener implements
		DialogInterface.OnDismissListener {

	private TransferTask owner;

	EnableOnDismissListener(TransferTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
		owner.transfer.transferButton.setEnabled(true);
	}

}
