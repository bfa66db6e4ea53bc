/*
 * Dialog button handler for a retry button that re-enables the Login activity's login button, so
 * the user can submit again.
 */
package com.quararo;

import android.content.DialogInterface;

/**
 * Try again.
 */
final class LoginRetryClickListener implements DialogInterface.OnClickListener {

	private Login loginActivity;
	
	LoginRetryClickListener(Login loginActivity) {
		this.loginActivity = loginActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		loginActivity.loginButton.setEnabled(true);
	}
}
