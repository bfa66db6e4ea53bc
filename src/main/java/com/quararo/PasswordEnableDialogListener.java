/*
 * On a dialog button click, re-enables the Password screen's login button so that another attempt
 * can start.
 */
package com.quararo;

import android.content.DialogInterface;

final class PasswordEnableDialogListener implements DialogInterface.OnClickListener {
	private Password owner;

	PasswordEnableDialogListener(Password password) {
		this.owner = password;		
	}	

	public final void onClick(DialogInterface dialogInterface, int i) {		
		owner.loginButton.setEnabled(true);
	}
}
