/*
 * Fetches the check image for a transaction in the background and opens it in TransactionImage on
 * success. A spinner is shown before the work and dismissed on each outcome. The result code from
 * doInBackground picks the path, but the image links come from the static lists that
 * Transaction.fetchCheckImage fills, not from the task's return value.
 */
package com.quararo.accounts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.quararo.R;

/**
 * <<This task loads the transaction image and opens it in the image screen.>>
 *
 *
 */
public final class TransactionCheckImageTask extends AsyncTask {

	final Transaction transaction;

	private ProgressDialog progressDialog;

	public TransactionCheckImageTask(Transaction transaction){
		this.transaction = transaction;
		progressDialog = new ProgressDialog(transaction.getParent());
	}

	/**
	 * Any exception becomes 1 and success becomes 0; onPostExecute branches on exactly these two
	 * values.
	 */
	private Integer fetchCheckImage() {
		try {
			Transaction.fetchCheckImage(transaction);
		} catch (Exception e) {
			return 1;
		}
		return 0;
	}


	@Override
	protected final Object doInBackground(Object... params) {
		return fetchCheckImage();
	}

	@Override
	protected final void onPostExecute(Object result) {
		if(((Integer) result).intValue() ==0){
			if(Transaction.imageLinkData != null)
			{
				if(Transaction.imageLinkData.size() == 0)
				{
					transaction.showDialog(4);
				}
				else
				{
					// The divider view is stored on the transaction, and only its context is used
					// to build the intent.
					transaction.secondDivider = transaction.findViewById(R.id.view);
					Intent intent = new Intent(transaction.secondDivider.getContext(), TransactionImage.class);
					intent.putExtra(transaction.getString(R.string.calledfrom), transaction.getString(R.string.Transaction));
					intent.putExtra("Data",((java.util.ArrayList)Transaction.imageLinkData.get(0)).get(1).toString().trim());
					// The back image is added only when the BackOfCheck resource is exactly
					// "true"; backOfCheckData must then have a first row with at least two
					// elements.
					if("true".equals(transaction.getResources().getString(R.string.BackOfCheck))){
						intent.putExtra("DataBack",((java.util.ArrayList)Transaction.backOfCheckData.get(0)).get(1).toString().trim());
					}
					AccountsGroup.instance.openSubActivity("Image", intent);
				}
			}else
			{
				transaction.showDialog(3);
			}
			progressDialog.dismiss();
		}
		if(((Integer) result).intValue() == 1){
			progressDialog.dismiss();
			transaction.showDialog(3);
		}
	}

	@Override
	protected final void onPreExecute() {
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(transaction.getString(R.string.Loading));
		progressDialog.setOnDismissListener(new TransactionDismissListener(this));
		progressDialog.show();

	}

}
