/*
 * Dialog button handler for SelectDate that logs the bill-pay group off through
 * BillPayGroup.instance, whichever button is pressed.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class SelectDateNoNetworkListener implements android.content.DialogInterface.OnClickListener
{
    private SelectDate date;
    
    SelectDateNoNetworkListener(SelectDate selectDate)
    {
        super();
        this.date = selectDate;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        BillPayGroup.instance.logoff();
    }
}
