/*
 * On a dialog button click, re-enables the owning Password screen's login button, leaving the
 * screen open.
 */
package com.quararo;

import android.content.DialogInterface;

final class PasswordEnableClickListener implements DialogInterface.OnClickListener {
	private Password owner;

	PasswordEnableClickListener(Password password) {
		this.owner = password;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		owner.loginButton.setEnabled(true);
	}
}
