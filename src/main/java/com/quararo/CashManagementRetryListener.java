/*
 * On a dialog button click, re-enables the CashManagementLogin login image so that another attempt
 * can start.
 */
package com.quararo;

import android.content.DialogInterface;

final class CashManagementRetryListener implements DialogInterface.OnClickListener {
	private CashManagementLogin owner;

	CashManagementRetryListener(CashManagementLogin login) {
		this.owner = login;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		this.owner.loginImage.setEnabled(true);			
	}
}
