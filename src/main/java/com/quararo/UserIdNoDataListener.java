/*
 * Dialog button handler that re-enables the UserID login button, then closes that activity with
 * finish.
 */
package com.quararo;

import android.content.DialogInterface;

final class UserIdNoDataListener
implements android.content.DialogInterface.OnClickListener
{

	UserIdNoDataListener(UserID userId)
	{
		this.userId = userId;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		userId.loginButton.setEnabled(true);
		userId.finish();
	}

	private UserID userId;
}
