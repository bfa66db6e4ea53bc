/*
 * Shows the progress bar and starts PreviousMonthDelayThread, which after its pause asks the
 * SelectDate handler to switch to the previous month.
 */
package com.quararo.billpay;

import android.view.View;

final class PreviousMonthClickListener implements View.OnClickListener
{

  final SelectDate date;

  PreviousMonthClickListener(SelectDate selectDate)
  {
    date = selectDate;
  }

  public final void onClick(View v)
  {
    date.progressBar.setVisibility(View.VISIBLE);//set Progressbar visivility visible
    (new PreviousMonthDelayThread(this)).start();
  }
}
