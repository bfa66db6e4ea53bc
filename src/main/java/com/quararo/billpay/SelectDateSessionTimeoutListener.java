/*
 * A dialog button handler for SelectDate; each press, whatever its button index, calls logoff on
 * the static BillPayGroup.instance.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * This button logs off.
 */
final class SelectDateSessionTimeoutListener implements android.content.DialogInterface.OnClickListener
{
    private SelectDate date;
    
    SelectDateSessionTimeoutListener(SelectDate selectDate)
    {
        super();
        this.date = selectDate;
    }
    
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        BillPayGroup.instance.logoff();
    }
}
