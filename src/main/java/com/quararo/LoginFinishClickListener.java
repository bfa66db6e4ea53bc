/*
 * Dialog button handler that re-enables the Login activity's login button and then closes that
 * activity by calling finish().
 */
package com.quararo;

import android.content.DialogInterface;

/**
 * Exit the activity.
 *
 */
final class LoginFinishClickListener implements DialogInterface.OnClickListener {

	private Login loginActivity;
	
	LoginFinishClickListener(Login loginActivity) {
		this.loginActivity = loginActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		loginActivity.loginButton.setEnabled(true);
		loginActivity.finish();
	}
}
