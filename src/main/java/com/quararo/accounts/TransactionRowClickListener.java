/*
 * Handles a tap on a transaction row. The view's Integer tag completes the Table1 key used to look
 * up the row, column 8 trimmed becomes imageRequestId, and on tab1 a non-empty id starts a
 * TransactionCheckImageTask.
 */
package com.quararo.accounts;

import android.view.View;

import com.quararo.R;

import java.util.ArrayList;

final class TransactionRowClickListener implements View.OnClickListener
{
	private Transaction transaction;
	
	TransactionRowClickListener(Transaction transaction)
	{
		this.transaction = transaction;
	}

	@Override
	public final void onClick(View view)
	{
		int key = (Integer)view.getTag();

		ArrayList row = (ArrayList)this.transaction.transactionData.get(transaction.getString(R.string.Table1)+key);

		// Assigned before the id check, so every click overwrites imageRequestId even when no task
		// starts.
		transaction.imageRequestId =  ((String)row.get(8)).toString().trim();
		switch(view.getId())
		{
			case R.id.tab1:
			{
				if(!transaction.imageRequestId.equalsIgnoreCase("")){
				transaction.imageTask = new TransactionCheckImageTask(transaction);
				transaction.imageTask.execute((Void[])null);
				}
				
				break;
			}
		}
	}
}
