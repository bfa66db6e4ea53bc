/*
 * Dialog button listener that turns the MultiFactor login button back on when pressed, leaving the
 * screen open.
 */
package com.quararo;

import android.content.DialogInterface;

final class MultiFactorDismissListener implements DialogInterface.OnClickListener 
{
	private MultiFactor mfactor;
	MultiFactorDismissListener(MultiFactor multiFactor)
	{
		mfactor=multiFactor;
	}
	public final void onClick(DialogInterface dialog, int which) 
	{
		mfactor.loginButton.setEnabled(true);
	}

}
