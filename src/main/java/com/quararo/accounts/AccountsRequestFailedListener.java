/*
 * Ends the session from the accounts screen when a failed-request dialog button is pressed, by
 * calling logOff on the shared AccountsGroup instance.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

/**
 *  <<This Class will log off from accounts screen.>>
 *
 *
 */
final class AccountsRequestFailedListener implements DialogInterface.OnClickListener {

	private Accounts activity;

	AccountsRequestFailedListener (Accounts account){
		this.activity = account;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AccountsGroup.instance.logOff();
	}
	
}
