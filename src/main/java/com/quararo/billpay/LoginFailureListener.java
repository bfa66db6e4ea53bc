/*
 * Dialog click handler that calls logoff on the shared BillPayGroup instance whenever any button
 * of its dialog is pressed.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class LoginFailureListener implements DialogInterface.OnClickListener
{

	private PayeeLoadTask owner;
	
	
	LoginFailureListener(PayeeLoadTask task)
	{
		this.owner = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		BillPayGroup.instance.logoff();
		
	}

}
