/*
 * When its dialog is dismissed, re-enables the multi-factor screen's login button and cancels its
 * login task, allowing it to be interrupted if it is running.
 */
package com.quararo;

import android.content.DialogInterface;

final class LoginTaskDismissListener implements DialogInterface.OnDismissListener {
	private MultiFactorLoginTask owner;

	LoginTaskDismissListener(MultiFactorLoginTask task) {
		this.owner = task;
	}

	public final void onDismiss(DialogInterface dialogInterface) {
		owner.multiFactor.loginButton.setEnabled(true);
		owner.multiFactor.loginTask.cancel(true);
	}
}
