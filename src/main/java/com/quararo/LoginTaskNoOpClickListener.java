/*
 * Gives a dialog button for a MultiFactorLoginTask a click handler that takes no action of its
 * own.
 */
package com.quararo;

import android.content.DialogInterface;

final class LoginTaskNoOpClickListener implements DialogInterface.OnClickListener {
	private MultiFactorLoginTask owner;

	LoginTaskNoOpClickListener(MultiFactorLoginTask task) {
		this.owner = task;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
