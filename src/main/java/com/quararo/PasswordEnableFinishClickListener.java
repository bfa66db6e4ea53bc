/*
 * On a dialog button click, re-enables the Password screen's login button and then closes that
 * screen with finish.
 */
package com.quararo;

import android.content.DialogInterface;

final class PasswordEnableFinishClickListener implements DialogInterface.OnClickListener {
	private Password owner;

	PasswordEnableFinishClickListener(Password password) {
		this.owner = password;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		owner.loginButton.setEnabled(true);
		owner.finish();
	}
}
