/*
 * On a dialog button click, re-enables the owning screen's login image, then closes the screen
 * with finish.
 */
package com.quararo;

import android.content.DialogInterface;

final class CashManagementFinishListener implements DialogInterface.OnClickListener {
	private CashManagementLogin owner;

	CashManagementFinishListener(CashManagementLogin login) {
		this.owner = login;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		owner.loginImage.setEnabled(true);
		owner.finish();
	}
}
