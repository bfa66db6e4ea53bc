/*
 * When its dialog is dismissed, re-enables the owning task's submit button and cancels the verify
 * task, allowing it to be interrupted if it is running.
 */
package com.quararo;

import android.content.DialogInterface;

final class ButtonResetDismissListener implements DialogInterface.OnDismissListener {
	private TokenVerifyTask owner;

	ButtonResetDismissListener(TokenVerifyTask task) {
		super();
		this.owner = task;
	}

	public final void onDismiss(DialogInterface dialogInterface) {
		owner.tokenVerify.submitButton.setEnabled(true);
		owner.tokenVerify.verifyTask.cancel(true);
	}
}
