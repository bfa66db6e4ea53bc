/*
 * Click handler that decides from the text of postBillPayMessages entry 1 whether to clear the
 * payment form and call startBillpay.
 */
package com.quararo.billpay;

import android.content.DialogInterface;

final class PaymentMessageListener  implements DialogInterface.OnClickListener
{

	private PaymentTask owner;
	
	
	PaymentMessageListener(PaymentTask task)
	{
		this.owner = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Reset the form unless the server message reports a failure
		if (!owner.payment.postBillPayMessages.get(1)
				.toString().trim().contains("description") && !owner.payment.postBillPayMessages.get(1)
				.toString().trim().contains("unsuccessful")) {
			// The test is a case-sensitive substring check. When either word appears, nothing is
			// reset and the submit button is not re-enabled here.
			owner.payment.submitButton.setEnabled(true);
			owner.payment.dateView.setText(owner.payment.paymentDateText);
			owner.payment.amountView.setText("");
			owner.payment.descriptionView.setText("");
			owner.payment.descriptionView.clearFocus();
			BillPayGroup.instance.startBillpay();
		}
	}
}
