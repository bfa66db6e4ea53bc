/*
 * Dialog button handler for the DeleteSchedule screen that logs the bill-pay group off through
 * BillPayGroup.instance, whichever button is pressed.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class DeleteScheduleNoNetworkListener implements android.content.DialogInterface.OnClickListener
{
    private DeleteSchedule schedule;
    
    DeleteScheduleNoNetworkListener(DeleteSchedule deleteSchedule)
    {
        super();
        this.schedule = deleteSchedule;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        BillPayGroup.instance.logoff();
    }
}
