/*
 * Starts the schedule deletion when the network is reachable, keeping the DeleteScheduleTask on
 * the DeleteSchedule screen, and otherwise shows that screen's dialog with id 2.
 */
package com.quararo.billpay;

import android.view.View;

import com.quararo.AppState;

final class DeleteScheduleClickListener implements android.view.View.OnClickListener
{
    private DeleteSchedule schedule;
    
    DeleteScheduleClickListener(DeleteSchedule deleteSchedule)
    {
        super();
        this.schedule = deleteSchedule;
    }

    public final void onClick(View view)
    {
        if(AppState.isNetworkAvailable(schedule.getParent()))
        {
            schedule.deleteTask = new DeleteScheduleTask(schedule);
            schedule.deleteTask.execute();
            return;
        } else
        {
            schedule.showDialog(2);
            return;
        }
    }
}
