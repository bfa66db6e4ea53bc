/*
 * Waits about one second off the calling thread, then posts a PREVIOUS_MONTH message to
 * SelectDate's uiHandler so the month change runs on the handler's thread; an interrupted sleep
 * still posts.
 */
package com.quararo.billpay;

import android.os.Message;

final class PreviousMonthDelayThread extends Thread
{

  private PreviousMonthClickListener listener;

  PreviousMonthDelayThread(PreviousMonthClickListener previousMonthClickListener)
  {
    listener = previousMonthClickListener;
  }

  public final void run()
  {
    try
    {
      Thread.sleep(1000L);
    }
    catch(Exception e){}

    Message msg= new Message();
    msg.obj= "PREVIOUS_MONTH";
    listener.date.uiHandler.sendMessage(msg);//sending message to handler

  }
}
