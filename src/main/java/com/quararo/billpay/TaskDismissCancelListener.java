package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * Dismissal cancels schedule.deleteTask with interruption, including the dismiss done in
 * onPostExecute.
 */
final class TaskDismissCancelListener implements
DialogInterface.OnDismissListener 
{
private DeleteScheduleTask owner;

TaskDismissCancelListener(DeleteScheduleTask task){
this.owner = task;
}

@Override
public final void onDismiss(DialogInterface dialog) 
{


		owner.schedule.deleteTask.cancel(true);


}
}
