/*
 * Dialog button listener whose only effect is re-enabling the login button of the MultiFactor it
 * holds.
 */
package com.quararo;

import android.content.DialogInterface;

final class MultiFactorEnableListener implements DialogInterface.OnClickListener 
{
	private MultiFactor mfactor;
	MultiFactorEnableListener(MultiFactor multiFactor)
	{
		mfactor=multiFactor;
	}
	public final void onClick(DialogInterface dialog, int which) 
	{
		mfactor.loginButton.setEnabled(true);
	}
	
	
}
