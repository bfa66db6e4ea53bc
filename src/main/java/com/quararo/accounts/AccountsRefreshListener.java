package com.quararo.accounts;

import android.content.DialogInterface;

/**
 * Unlike the other close listeners, this one goes back a screen rather than logging off.
 */
final class AccountsRefreshListener implements DialogInterface.OnClickListener
{
	private MobileSnapshotLoadTask host;
	AccountsRefreshListener(MobileSnapshotLoadTask host)
	{
		this.host = host;
	}
	public final void onClick
	(
		final DialogInterface dialog,
		final int which
	)
	{
		( (AccountsGroup)AccountsGroup.instance ).goBack();
	}
}
