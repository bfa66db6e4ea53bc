/*
 * On a dialog button click, closes the cash management login screen that owns the task, without
 * re-enabling anything first.
 */
package com.quararo;

import android.content.DialogInterface;

final class ScreenFinishClickListener implements DialogInterface.OnClickListener {
	private CashManagementLoginTask owner;

	ScreenFinishClickListener(CashManagementLoginTask task) {
		this.owner = task;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		owner.cashLogin.finish();
	}
}
