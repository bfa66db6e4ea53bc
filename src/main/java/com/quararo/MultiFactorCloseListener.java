/*
 * Dialog button listener that re-enables the MultiFactor login button, then calls finish on that
 * MultiFactor to close it.
 */
package com.quararo;

import android.content.DialogInterface;

final class MultiFactorCloseListener implements DialogInterface.OnClickListener 
{
	private MultiFactor mfactor;
	MultiFactorCloseListener(MultiFactor multiFactor)
	{
		mfactor=multiFactor;
	}
	public final void onClick(DialogInterface dialog, int which) 
	{
		mfactor.loginButton.setEnabled(true);
		mfactor.finish();
	}
	
}
