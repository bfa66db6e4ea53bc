/*
 * When its dialog is dismissed, cancels owner.payee.loadTask with cancel(true), so a running
 * background thread may be interrupted.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class LoadingDismissListener implements DialogInterface.OnDismissListener
{

	private PayeeLoadTask owner;
	
	LoadingDismissListener(PayeeLoadTask task)
	{
		this.owner = task;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
	
		owner.payee.loadTask.cancel(true);
	}
}
