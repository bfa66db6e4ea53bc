package com.quararo.transfer;

import android.content.DialogInterface;

/**
 * Needs TransferGroup.instance to be set when any button is pressed.
 */
final class MessageOkListener implements DialogInterface.OnClickListener {

	private TransferToLoader loader;

	MessageOkListener(TransferToLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Closing the message dialog ends the session for any button index.
		TransferGroup.instance.logoff();
	}
	
}
