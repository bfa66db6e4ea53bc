package com.quararo;

import android.content.DialogInterface;

/**
 * Closes the owning screen when the dialog button is pressed.
 */
final class ScreenFinishClickListener implements DialogInterface.OnClickListener {
	private LoginTask2 owner;

	ScreenFinishClickListener(LoginTask2 task) {
		this.owner = task;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		owner.cashLogin.finish();
	}
}
