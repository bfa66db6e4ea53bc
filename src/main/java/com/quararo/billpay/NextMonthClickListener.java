package com.quararo.billpay;

import android.view.View;

/**
 * Uses NextMonthThread, which is the counterpart of the thread in PreviousMonthClickListener.
 */
final class NextMonthClickListener implements View.OnClickListener
{

  final SelectDate date;

  NextMonthClickListener(SelectDate selectDate)
  {
    date = selectDate;
  }

  public final void onClick(View view)
  {
    date.progressBar.setVisibility(View.VISIBLE);
    (new NextMonthThread(this)).start();
  }
}
