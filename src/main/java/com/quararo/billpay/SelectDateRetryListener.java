package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * In spite of its name, this button logs off instead of retrying.
 */
final class SelectDateRetryListener implements android.content.DialogInterface.OnClickListener
{
    private SelectDate date;
    
    SelectDateRetryListener(SelectDate selectDate)
    {
        super();
        this.date = selectDate;
    }
    
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        BillPayGroup.instance.logoff();
    }
}
