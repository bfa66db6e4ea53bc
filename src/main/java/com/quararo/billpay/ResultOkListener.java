/*
 * Closes the screen held by BillFromAccountsTask when the dialog button is pressed, returning
 * Activity.RESULT_OK with an empty Intent to the activity that started it.
 */
package com.quararo.billpay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ResultOkListener
    implements android.content.DialogInterface.OnClickListener
{

    private BillFromAccountsTask task;

    ResultOkListener(BillFromAccountsTask billfromaccountstask)
    {
        task = billfromaccountstask;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent;
        intent = new Intent();
        intent.setFlags(0);
        task.screen.setResult(Activity.RESULT_OK, intent);
        task.screen.finish();
    }
}
