/*
 * On any dismissal of its dialog, cancels searchTask on the owning ZipSearchTask's zip field,
 * allowing interruption.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class ListCancelOnDismissListener implements
		android.content.DialogInterface.OnDismissListener {
	private ZipSearchTask owner;

	ListCancelOnDismissListener(ZipSearchTask zipsearchtask) {
		owner = zipsearchtask;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
		owner.zip.searchTask.cancel(true);
	}
}
