/*
 * Dismissing its dialog cancels the snapshot task of the Mobile_Snapshot reached through the given
 * image task, allowing interruption if it is running.
 */
package com.quararo.accounts;

import android.content.DialogInterface;

final class MobileSnapshotDismissListener implements DialogInterface.OnDismissListener
{  
	private SnapshotCheckImageTask fetchTask;  
    MobileSnapshotDismissListener(SnapshotCheckImageTask fetchTask)
    {  
    this.fetchTask = fetchTask;
    }  
    public final void onDismiss(DialogInterface dialog)
    {  
        fetchTask.snapshot.snapshotTask.cancel(true);
    }  
}
