/*
 * Dialog button handler that re-enables the owning Transfer activity's transfer button, ignoring
 * both the dialog and the button that fired it.
 */
package com.quararo.transfer;

import android.content.DialogInterface;

final class EnableOnClickListener implements
		DialogInterface.OnClickListener {

	private Transfer activity;

	EnableOnClickListener(Transfer owner) {
		this.activity = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		activity.transferButton.setEnabled(true);
	}

}
