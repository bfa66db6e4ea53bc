/*
 * Dialog button handler that returns the transfer screen to its starting state: it re-enables the
 * transfer button, restores both account labels to their prompt text, then calls
 * TransferGroup.startTransfer.
 */
package com.quararo.transfer;

import android.content.DialogInterface;

final class ResetClickListener implements DialogInterface.OnClickListener {

	private TransferTask owner;

	ResetClickListener(TransferTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		owner.transfer.transferButton.setEnabled(true);
		owner.transfer.fromAccountView.setText("Select From Account");
		owner.transfer.toAccountView.setText("Select To Account");
		TransferGroup.instance.startTransfer();
	}

}
