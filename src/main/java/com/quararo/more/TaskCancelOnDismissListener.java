/*
 * Dismissing the dialog cancels the loadTask reached through the task's more field, allowing its
 * thread to be interrupted.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class TaskCancelOnDismissListener implements DialogInterface.OnDismissListener {

	private MoreLoadTask task;

	TaskCancelOnDismissListener(MoreLoadTask task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		task.more.loadTask.cancel(true);
	}

}
