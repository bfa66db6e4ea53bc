/*
 * Dialog click handler that calls goBack on the shared BillPayGroup instance for any button
 * pressed.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class MessageOkListener implements DialogInterface.OnClickListener
{

	private PayeeLoadTask owner;
	
	
	MessageOkListener(PayeeLoadTask task)
	{
		this.owner = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		BillPayGroup.instance.goBack();
		
	}

}
