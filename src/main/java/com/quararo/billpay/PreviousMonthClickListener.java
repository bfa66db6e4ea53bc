package com.quararo.billpay;

import android.view.View;

/**
 * Uses NextMonthThread, which is the counterpart of the thread in NextMonthClickListener.
 */
final class PreviousMonthClickListener implements View.OnClickListener
{

  final SelectDate date;

  PreviousMonthClickListener(SelectDate selectDate)
  {
    date = selectDate;
  }

  public final void onClick(View view)
  {
    date.progressBar.setVisibility(0);
    (new NextMonthThread(this)).start();
  }
}
