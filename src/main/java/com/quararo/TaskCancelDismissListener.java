/*
 * When its dialog is dismissed, re-enables the Password screen's login button and cancels its
 * login task, allowing it to be interrupted if it is running.
 */
package com.quararo;

import android.content.DialogInterface;

final class TaskCancelDismissListener implements DialogInterface.OnDismissListener {
	private PasswordLoginTask owner;

	TaskCancelDismissListener(final PasswordLoginTask task) {
		this.owner = task;
	}

	public final void onDismiss(final DialogInterface dialogInterface) {
		owner.password.loginButton.setEnabled(true);
		owner.password.loginTask.cancel(true);
	}
}
