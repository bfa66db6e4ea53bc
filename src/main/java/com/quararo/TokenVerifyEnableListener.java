/*
 * Dialog button listener that re-enables the TokenVerify submit button, leaving the token screen
 * open for another try.
 */
package com.quararo;

import android.content.DialogInterface;

final class TokenVerifyEnableListener implements DialogInterface.OnClickListener 
{
	private TokenVerify tverify;
	TokenVerifyEnableListener(TokenVerify tokenVerify)
	{
		tverify=tokenVerify;
	}
	public final void onClick(DialogInterface dialog, int which) 
	{
		tverify.submitButton.setEnabled(true);
	}
	
	
}
