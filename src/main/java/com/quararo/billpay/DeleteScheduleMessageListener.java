/*
 * Dialog click handler that calls goBack on the shared BillPayGroup instance for any button.
 * DeleteScheduleTask attaches it to its message dialog.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class DeleteScheduleMessageListener implements
DialogInterface.OnClickListener 
{
private DeleteScheduleTask owner;

DeleteScheduleMessageListener(DeleteScheduleTask task){
this.owner = task;
}

@Override
public final void onClick(DialogInterface dialog, int which) 
{
			BillPayGroup.instance.goBack();			
}
}
