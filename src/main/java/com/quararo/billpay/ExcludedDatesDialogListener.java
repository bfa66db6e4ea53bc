/*
 * Button handler for the login-failure dialog that ExcludedDatesLoadTask shows; pressing it logs
 * the bill-pay group off through BillPayGroup.instance.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class ExcludedDatesDialogListener implements android.content.DialogInterface.OnClickListener
{
    private ExcludedDatesLoadTask task;
    
    ExcludedDatesDialogListener(ExcludedDatesLoadTask excludeddatesloadtask)
    {
        super();
        this.task = excludeddatesloadtask;
    }
    
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        BillPayGroup.instance.logoff();
    }
}
