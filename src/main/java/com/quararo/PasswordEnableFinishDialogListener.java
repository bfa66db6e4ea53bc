/*
 * On a dialog button click, re-enables the owning Password screen's login button, then closes the
 * screen with finish.
 */
package com.quararo;

import android.content.DialogInterface;

final class PasswordEnableFinishDialogListener implements DialogInterface.OnClickListener {
	private Password owner;

	PasswordEnableFinishDialogListener(Password password) {
		this.owner = password;		
	}	

	public final void onClick(DialogInterface dialogInterface, int i) {		
		owner.loginButton.setEnabled(true);
		owner.finish();
	}
}
