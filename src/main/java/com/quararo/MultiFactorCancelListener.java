/*
 * Dialog button listener that re-enables the login button of the MultiFactor instance given to its
 * constructor.
 */
package com.quararo;

import android.content.DialogInterface;

final class MultiFactorCancelListener implements DialogInterface.OnClickListener 
{
	private MultiFactor mfactor;
	MultiFactorCancelListener(MultiFactor multiFactor)
	{
		mfactor=multiFactor;
	}
	public final void onClick(DialogInterface dialog, int which) 
	{
		mfactor.loginButton.setEnabled(true);
	}

	
}
