/*
 * Dialog button handler that re-enables the Login activity's login button, so the user can start
 * another attempt once the dialog closes.
 */
package com.quararo;

import android.content.DialogInterface;

/**
 * Try again.
 */
final class LoginCancelClickListener implements DialogInterface.OnClickListener {

	private Login loginActivity;
	
	LoginCancelClickListener(Login loginActivity) {
		this.loginActivity = loginActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		loginActivity.loginButton.setEnabled(true);
	}
}
