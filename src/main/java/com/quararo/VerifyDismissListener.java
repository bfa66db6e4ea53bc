/*
 * Dialog button listener that holds a TokenVerifyTask; its onClick adds no action of its own.
 */
package com.quararo;

import android.content.DialogInterface;

final class VerifyDismissListener implements DialogInterface.OnClickListener 
{
	private TokenVerifyTask task;
	VerifyDismissListener(TokenVerifyTask task)
	{
		this.task=task;
	}
	public final void onClick(DialogInterface dialog, int which) 
	{
		
	}
	
}
