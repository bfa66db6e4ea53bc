/*
 * When its dialog is dismissed, re-enables the cash management screen's login image and cancels
 * its login task, allowing it to be interrupted if it is running.
 */
package com.quararo;

import android.content.DialogInterface;

final class ScreenCancelDismissListener implements DialogInterface.OnDismissListener {
	private CashManagementLoginTask owner;

	ScreenCancelDismissListener(CashManagementLoginTask task) {
		this.owner = task;
	}

	public final void onDismiss(DialogInterface dialogInterface) {
		owner.cashLogin.loginImage.setEnabled(true);
		owner.cashLogin.loginTask.cancel(true);
	}
}
