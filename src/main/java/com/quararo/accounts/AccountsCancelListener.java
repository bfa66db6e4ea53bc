package com.quararo.accounts;

import android.content.DialogInterface;

/**
 *  <<This Class will log off from accounts screen.>>
 *
 *
 */
final class AccountsCancelListener implements DialogInterface.OnClickListener {
	
	private Accounts activity;

	AccountsCancelListener(Accounts account){
		this.activity = account;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cancel does the same as Ok here: both end the session through the accounts group.
		AccountsGroup.instance.logOff();
	}

	
}
