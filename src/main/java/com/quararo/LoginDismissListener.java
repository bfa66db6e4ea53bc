/*
 * Runs when the login progress dialog is dismissed. It re-enables the UserID activity's login
 * button and calls cancel(true) on that activity's current login task.
 */
package com.quararo;

import android.content.DialogInterface;

/**
 * Cancel task.
 *
 */
final class LoginDismissListener implements DialogInterface.OnDismissListener {
	
	private UserIdLoginTask task;
	
	LoginDismissListener(UserIdLoginTask task) {
		this.task = task;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		task.userId.loginButton.setEnabled(true);
		task.userId.loginTask.cancel(true);
	}

}
