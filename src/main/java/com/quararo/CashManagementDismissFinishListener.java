/*
 * On a dialog button click, re-enables the owning login screen's login image and then closes that
 * screen with finish.
 */
package com.quararo;

import android.content.DialogInterface;

final class CashManagementDismissFinishListener implements DialogInterface.OnClickListener {
	private CashManagementLogin owner;

	CashManagementDismissFinishListener(CashManagementLogin login) {
		this.owner = login;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		owner.loginImage.setEnabled(true);
		owner.finish();
	}
}
