/*
 * Dialog button handler for an OK button that re-enables the Login activity's login button,
 * allowing another login attempt.
 */
package com.quararo;

import android.content.DialogInterface;

/**
 * OK.
 */
final class LoginOkClickListener implements DialogInterface.OnClickListener {

	private Login loginActivity;
	
	LoginOkClickListener(Login loginActivity) {
		this.loginActivity = loginActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		loginActivity.loginButton.setEnabled(true);
	}
}
