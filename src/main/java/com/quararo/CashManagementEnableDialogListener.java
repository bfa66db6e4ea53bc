/*
 * On a dialog button click, re-enables the owning CashManagementLogin screen's login image,
 * leaving the screen open.
 */
package com.quararo;

import android.content.DialogInterface;

final class CashManagementEnableDialogListener implements DialogInterface.OnClickListener {
	private CashManagementLogin owner;

	CashManagementEnableDialogListener(CashManagementLogin login) {
		owner = login;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		owner.loginImage.setEnabled(true);
	}
}
