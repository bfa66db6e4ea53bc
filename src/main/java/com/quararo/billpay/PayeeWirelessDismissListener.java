/*
 * A click handler rather than a dismiss listener: any button press calls logoff on the shared
 * BillPayGroup instance.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class PayeeWirelessDismissListener implements DialogInterface.OnClickListener
{

	private Payee owner;
	
	
	PayeeWirelessDismissListener(Payee payee)
	{
		this.owner = payee;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillPayGroup.instance.logoff();
		
	}

}
