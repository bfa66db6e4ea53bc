package com.quararo.accounts;

import android.content.DialogInterface;

/**
 *  <<This Class will log off from accounts screen.>>
 *
 *
 */
final class AccountsNetworkUnavailableListener implements DialogInterface.OnClickListener {
	
	private Accounts activity;

	AccountsNetworkUnavailableListener(Accounts account){
		this.activity = account;
	}

	/**
	 * Log-off goes through the static AccountsGroup.instance, so that instance must be set before
	 * any click arrives here.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismiss does the same as Ok here: both end the session through the accounts group.
		AccountsGroup.instance.logOff();
	}

	
}
