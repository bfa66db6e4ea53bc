/*
 * Dialog button handler that re-enables the login button and then closes the Login activity with
 * finish().
 */
package com.quararo;

import android.content.DialogInterface;

/**
 * Exit the activity.
 */
final class LoginExitClickListener implements DialogInterface.OnClickListener {

	private Login loginActivity;
	
	LoginExitClickListener(Login loginActivity) {
		this.loginActivity = loginActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		loginActivity.loginButton.setEnabled(true);
		loginActivity.finish();
	}
}
