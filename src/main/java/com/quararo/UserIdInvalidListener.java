/*
 * Dialog button handler that only re-enables the UserID login button, so the user can try again on
 * the same screen.
 */
package com.quararo;

import android.content.DialogInterface;

final class UserIdInvalidListener
implements android.content.DialogInterface.OnClickListener
{

	UserIdInvalidListener(UserID userId)
	{
		this.userId = userId;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		userId.loginButton.setEnabled(true);
	}

	private UserID userId;
}
