/*
 * On a dialog button click, re-enables the Password screen's login button; the screen stays open.
 */
package com.quararo;

import android.content.DialogInterface;

final class PasswordEnableOkListener implements DialogInterface.OnClickListener {
	private Password owner;

	PasswordEnableOkListener(Password password) {
		this.owner = password;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		owner.loginButton.setEnabled(true);
	}
}
