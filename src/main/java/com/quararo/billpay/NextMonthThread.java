package com.quararo.billpay;

import android.os.Message;

/**
 * Waits about one second, then posts "NEXT_MONTH" to owner.date.uiHandler. An interrupted sleep
 * still posts the message.
 */
final class NextMonthThread extends Thread
{

	private NextMonthClickListener owner;
	
	
	NextMonthThread(NextMonthClickListener listener)
	{
		this.owner = listener;		
	}
	
	@Override
	public final void run()
	{
		 try{
         	
			 Thread.sleep(1000);              	
	          }catch (Exception e) {
	          }           
	         
         	
	          Message message = new Message();
	  
	          message.obj = "NEXT_MONTH";
	          owner.date.uiHandler.sendMessage(message);
	}
}
