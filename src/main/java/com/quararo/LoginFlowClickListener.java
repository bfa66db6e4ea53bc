/*
 * Dialog button handler whose click action is empty, so the button does nothing beyond the
 * dialog's own handling of the press.
 */
package com.quararo;

import android.content.DialogInterface;

/**
 * Closes the dialog without further action.
 *
 */
final class LoginFlowClickListener implements DialogInterface.OnClickListener {

	private LoginTask loginFlow;
	
	LoginFlowClickListener(LoginTask loginFlow) {
		this.loginFlow = loginFlow;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
