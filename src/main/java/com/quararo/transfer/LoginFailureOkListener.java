package com.quararo.transfer;

import android.content.DialogInterface;

/**
 * TransferGroup.instance must be set by the time a button is pressed, or the click throws.
 */
final class LoginFailureOkListener implements DialogInterface.OnClickListener {

	private TransferToLoader loader;

	LoginFailureOkListener(TransferToLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Confirming the login-failure dialog logs off; the loader reference is only kept, not used.
		TransferGroup.instance.logoff();
	}
	
}
