/*
 * When its dialog is dismissed for any reason, cancels the TransferFrom activity's loadTask
 * through the loader, with interruption of a running thread allowed.
 */
package com.quararo.transfer;

import android.content.DialogInterface;

final class CancelOnDismissListener implements DialogInterface.OnDismissListener {
	private TransferFromLoader loader;

	CancelOnDismissListener(TransferFromLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		loader.activity.loadTask.cancel(true);
	}
}
