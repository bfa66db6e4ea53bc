/*
 * Dialog button handler holding a SearchByZip reference. Its onClick takes no action, so the
 * button keeps only the dialog's own behavior.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class ZipInvalidDismissListener implements
		android.content.DialogInterface.OnClickListener {
	private SearchByZip searchByZip;

	ZipInvalidDismissListener(SearchByZip searchbyzip) {
		searchByZip = searchbyzip;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
