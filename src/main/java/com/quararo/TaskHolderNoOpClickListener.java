package com.quararo;

import android.content.DialogInterface;

/**
 * Click handler that only closes the dialog.
 */
final class TaskHolderNoOpClickListener implements DialogInterface.OnClickListener {
	private PasswordLoginTask owner;

	TaskHolderNoOpClickListener(PasswordLoginTask task) {
		this.owner = task;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
