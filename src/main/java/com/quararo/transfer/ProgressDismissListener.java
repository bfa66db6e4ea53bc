package com.quararo.transfer;

import android.content.DialogInterface;

/**
 * activity.loaderTask must be set before the dialog is dismissed. cancel(true) may also interrupt
 * its running thread.
 */
final class ProgressDismissListener implements DialogInterface.OnDismissListener {

	private TransferToLoader loader;

	ProgressDismissListener(TransferToLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Dismissing the progress dialog by any route interrupts the running account load.
		loader.activity.loaderTask.cancel(true);
	}

	
}
