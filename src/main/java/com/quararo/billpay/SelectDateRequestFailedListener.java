/*
 * A press on any button of this SelectDate dialog calls logoff on the static
 * BillPayGroup.instance, ignoring which button index was passed.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

/**
 * Dismissing this dialog logs the whole bill-pay group off.
 */
final class SelectDateRequestFailedListener implements android.content.DialogInterface.OnClickListener
{
    private SelectDate date;
    
    SelectDateRequestFailedListener(SelectDate selectDate)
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
