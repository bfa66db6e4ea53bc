/*
 * Dialog button listener that re-enables the TokenVerify submit button and then finishes the
 * activity; dialog 2 uses it when offline.
 */
package com.quararo;

import android.content.DialogInterface;

final class TokenVerifyExitListener implements DialogInterface.OnClickListener 
{
	private TokenVerify tverify;
	TokenVerifyExitListener(TokenVerify tokenVerify)
	{
		tverify=tokenVerify;
	}
	public final void onClick(DialogInterface dialog, int which) 
	{
		tverify.submitButton.setEnabled(true);
		tverify.finish();
	}
	
}
