/*
 * Dialog button handler that logs off through the shared TransferGroup instance on any button;
 * TransferFromLoader attaches it to its login-failure alert.
 */
package com.quararo.transfer;

import android.content.DialogInterface;

final class LogoffAfterErrorListener implements DialogInterface.OnClickListener {
	private TransferFromLoader loader;

	LogoffAfterErrorListener(TransferFromLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		TransferGroup.instance.logoff();
	}

}
