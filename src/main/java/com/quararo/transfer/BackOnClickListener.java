/*
 * Dialog button handler that ignores which button was pressed and pops the current view off the
 * shared TransferGroup instance.
 */
package com.quararo.transfer;

import android.content.DialogInterface;

final class BackOnClickListener implements DialogInterface.OnClickListener {
	private TransferFromLoader loader;

	BackOnClickListener(TransferFromLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		TransferGroup.instance.popView();
	}

}
