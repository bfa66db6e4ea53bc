/*
 * Button handler for the Info login-failure alert. Any press logs off through AccountsGroup, and
 * the stored task is not used.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class InfoLoginFailureListener implements DialogInterface.OnClickListener
{
	private InfoLoadTask loadTask;

	InfoLoginFailureListener(InfoLoadTask loadTask)
	{
		this.loadTask = loadTask;
	}
	
	public final void onClick
	(
		final DialogInterface dialog,
		final int which
	)
	{
		AccountsGroup.instance.logOff();
	}
}
