package com.quararo;

import android.content.DialogInterface;

/**
 * Closes the login error dialog without further action.
 *
 */
final class LoginErrorClickListener implements DialogInterface.OnClickListener {

	private UserIdLoginTask task;
	
	/**
	 * The task is kept but never used; clicking Ok only closes the login error dialog.
	 */
	LoginErrorClickListener(UserIdLoginTask task) {
		this.task = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
