/*
 * Starts the DeleteSchedule sub-activity for a tapped scheduled payment row. The view's Integer
 * tag is the row index, used to find the row's field list in scheduledPay.scheduledPays; the
 * fields are copied into ScheduledPay's selected fields and, for the tab1 view, passed as Intent
 * extras through BillPayGroup.
 */
package com.quararo.billpay;

import android.content.Intent;
import android.view.View;

import com.quararo.R;

import java.util.ArrayList;

final class ScheduledPayItemClickListener implements View.OnClickListener {

	private ScheduledPay scheduledPay;

	ScheduledPayItemClickListener(ScheduledPay scheduledPay) {
		this.scheduledPay = scheduledPay;
	}

	@Override
	public final void onClick(View view) {
		int viewTag = ((Integer) view.getTag()).intValue();
		// Rows are stored under the BillPaySchedule string plus the tag, so a tag of 2 reads the
		// key ending in 2.
		ArrayList list = (ArrayList) this.scheduledPay.scheduledPays
				.get(this.scheduledPay.getString(R.string.BillPaySchedule)
						+ viewTag);
		// Field positions are 1 date, 2 payee, 3 pay type, 5 from account, 6 amount, 7 id and 8
		// free index; they are stored on every click, whichever view was tapped.
		this.scheduledPay.selectedDate = ((String) list.get(1)).toString().trim();
		this.scheduledPay.selectedPayType = ((String) list.get(3)).toString().trim();
		this.scheduledPay.selectedAmount = ((String) list.get(6)).toString().trim();
		this.scheduledPay.selectedFrom = ((String) list.get(5)).toString().trim();
		this.scheduledPay.selectedPayee = ((String) list.get(2)).toString().trim();
		this.scheduledPay.selectedId = ((String) list.get(7)).toString().trim();
		this.scheduledPay.selectedFreeIndex = ((String) list.get(8)).toString().trim();

		// Only a view with the id tab1 starts the sub-activity; any other id only updates the
		// selected fields.
		switch (view.getId()) {

		case R.id.tab1:

			Intent intent = new Intent(view.getContext(), DeleteSchedule.class);
			intent.putExtra(this.scheduledPay
					.getString(R.string.ScheduleDate),
					this.scheduledPay.selectedDate);
			intent.putExtra(this.scheduledPay
					.getString(R.string.Schedule_payType),
					this.scheduledPay.selectedPayType);
			intent.putExtra(this.scheduledPay
					.getString(R.string.ScheduleAmount),
					this.scheduledPay.selectedAmount);
			intent.putExtra(this.scheduledPay
					.getString(R.string.Schedule_AccountFrom_Name),
					this.scheduledPay.selectedFrom);
			intent.putExtra(this.scheduledPay
					.getString(R.string.SchedulePayee),
					this.scheduledPay.selectedPayee);
			intent.putExtra(this.scheduledPay.getString(R.string.ID),
					this.scheduledPay.selectedId);
			intent.putExtra(this.scheduledPay
					.getString(R.string.FreeIndex),
					this.scheduledPay.selectedFreeIndex);

			BillPayGroup.instance.startSubActivity("DeleteSchedule",
					intent);
			break;

		}

	}

}
