package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * Dismissing this dialog with OK logs the whole bill-pay group off.
 */
final class SelectDateOkListener implements android.content.DialogInterface.OnClickListener
{
    private SelectDate date;
    
    SelectDateOkListener(SelectDate selectDate)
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
