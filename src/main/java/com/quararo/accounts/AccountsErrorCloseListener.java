package com.quararo.accounts;

import android.content.DialogInterface;

/**
 * An error on the snapshot screen is answered by logging the user off.
 */
final class AccountsErrorCloseListener implements DialogInterface.OnClickListener
{
	private MobileSnapshotLoadTask host;
	AccountsErrorCloseListener(MobileSnapshotLoadTask host)
	{
		this.host = host;
	}
	public final void onClick
	(
		final DialogInterface dialog,
		final int which
	)
	{
		( (AccountsGroup)AccountsGroup.instance ).logOff();
	}
}
