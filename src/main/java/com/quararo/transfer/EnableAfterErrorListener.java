/*
 * Dialog button handler that turns the owning Transfer activity's transfer button back on,
 * whichever button of the dialog was pressed.
 */
package com.quararo.transfer;

import android.content.DialogInterface;

final class EnableAfterErrorListener implements
		DialogInterface.OnClickListener {

	private Transfer activity;

	EnableAfterErrorListener(Transfer owner) {
		this.activity = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		activity.transferButton.setEnabled(true);
	}

}
