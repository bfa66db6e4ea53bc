/*
 * Gives a dialog button for a PasswordLoginTask a click handler that takes no action of its own.
 */
package com.quararo;

import android.content.DialogInterface;

final class PasswordTaskNoOpClickListener implements DialogInterface.OnClickListener {
	private PasswordLoginTask owner;

	PasswordTaskNoOpClickListener(PasswordLoginTask task) {
		this.owner = task;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
