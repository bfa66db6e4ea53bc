/*
 * Dialog button handler that re-enables the TokenVerify submit button and then closes that
 * activity by calling finish().
 */
package com.quararo;

import android.content.DialogInterface;

/**
 * Exit the activity.
 *
 */
final class TokenVerifyClickListener implements DialogInterface.OnClickListener {

	private TokenVerify tokenVerify;
	
	TokenVerifyClickListener(TokenVerify tokenVerify) {
		this.tokenVerify = tokenVerify;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		tokenVerify.submitButton.setEnabled(true);
		tokenVerify.finish();
	}
}
