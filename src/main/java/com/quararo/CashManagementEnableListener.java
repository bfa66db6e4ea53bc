/*
 * On a dialog button click, re-enables the CashManagementLogin login image; the screen stays open.
 */
package com.quararo;

import android.content.DialogInterface;

final class CashManagementEnableListener implements DialogInterface.OnClickListener {
	private CashManagementLogin owner;

	CashManagementEnableListener(CashManagementLogin login) {
		owner = login;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		this.owner.loginImage.setEnabled(true);
	}
}
