/*
 * Receives the string commands posted by SelectDate's helper threads and runs them on the
 * handler's thread. SETLIST starts ExcludedDatesLoadTask when the network is reachable, or else
 * hides the progress bar and shows dialog 2. NEXT_MONTH and PREVIOUS_MONTH redraw the month and
 * hide the progress bar.
 */
package com.quararo.billpay;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quararo.AppState;

final class SelectDateHandler extends Handler
{

  private SelectDate date;

  SelectDateHandler(SelectDate selectDate)
  {
    date = selectDate;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    String strMsg = (String)msg.obj;
    if(strMsg.equals("SETLIST"))
    {
      if(AppState.isNetworkAvailable(date.getParent()))
      {
        new ExcludedDatesLoadTask(date).execute();
        return;
      } else
      {
        date.progressBar.setVisibility(View.GONE);
        date.showDialog(2);
        return;
      }
    }
    if(strMsg.equals("NEXT_MONTH"))
    {
      SelectDate.showNextMonth(date);
      date.progressBar.setVisibility(View.GONE);
      return;
    }
    if(strMsg.equals("PREVIOUS_MONTH"))
    {
      SelectDate.showPreviousMonth(date);
      date.progressBar.setVisibility(View.GONE);
    }
  }
}
