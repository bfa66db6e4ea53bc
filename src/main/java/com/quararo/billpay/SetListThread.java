/*
 * Posts a SETLIST message to SelectDate's uiHandler from a new thread, which leads
 * SelectDateHandler to load the excluded dates when the network is up; any exception while posting
 * is swallowed.
 */
package com.quararo.billpay;

import android.os.Message;

final class SetListThread extends Thread
{

  private SelectDate date;

  SetListThread(SelectDate selectDate)
  {
    date = selectDate;
  }

  public final void run()
  {
    try
    {
      Message message = new Message();
      message.obj = "SETLIST";
      date.uiHandler.sendMessage(message);//it will send the message to the handler
      return;
    }
    catch(Exception exception)
    {

    }

  }
}
