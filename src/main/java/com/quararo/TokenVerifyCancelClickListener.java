/*
 * Dialog button handler that re-enables the TokenVerify activity's submit button, so a token can
 * be submitted again.
 */
package com.quararo;

import android.content.DialogInterface;

final class TokenVerifyCancelClickListener implements DialogInterface.OnClickListener {

	private TokenVerify tokenVerify;
	
	TokenVerifyCancelClickListener(TokenVerify tokenVerify) {
		this.tokenVerify = tokenVerify;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		tokenVerify.submitButton.setEnabled(true);
	}
}
