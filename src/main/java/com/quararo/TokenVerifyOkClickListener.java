/*
 * Dialog button handler for OK that re-enables the TokenVerify activity's submit button for
 * another attempt.
 */
package com.quararo;

import android.content.DialogInterface;

final class TokenVerifyOkClickListener implements DialogInterface.OnClickListener {

	private TokenVerify tokenVerify;
	
	TokenVerifyOkClickListener(TokenVerify tokenVerify) {
		this.tokenVerify = tokenVerify;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		tokenVerify.submitButton.setEnabled(true);
	}

}
