package com.quararo;

import android.content.DialogInterface;

/**
 * Closes the QuaraRo activity when the dialog button is pressed.
 */
final class QuaraRoExitListener implements DialogInterface.OnClickListener {
	private QuaraRo owner;

	QuaraRoExitListener(QuaraRo bank) {
		this.owner = bank;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		owner.finish();
	}
}
