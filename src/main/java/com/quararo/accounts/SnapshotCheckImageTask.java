/*
 * Loads a check image for the snapshot screen off the UI thread and opens it in TransactionImage.
 * onPreExecute shows a spinner, and doInBackground turns the fetch into a status code.
 * onPostExecute reads the static image link lists that Mobile_Snapshot.fetchCheckImage leaves
 * behind, then either opens the image screen through AccountsGroup or shows a dialog.
 */
package com.quararo.accounts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.quararo.R;

/**
 * <<This task loads the check image and opens it in the image screen.>>
 *
 *
 */
public final class SnapshotCheckImageTask extends AsyncTask {

	final Mobile_Snapshot snapshot;

	private ProgressDialog progressDialog;

	public SnapshotCheckImageTask(Mobile_Snapshot snapshot){
		this.snapshot = snapshot;
		progressDialog = new ProgressDialog(snapshot.getParent());
	}

	/**
	 * Maps any exception from the fetch to 1 and success to 0, so onPostExecute only has to
	 * compare two integers.
	 */
	private Integer fetchCheckImage() {
		try {
			Mobile_Snapshot.fetchCheckImage(snapshot);
		} catch (Exception e) {
			return 1;
		}
		return 0;
	}

	@Override
	protected final Object doInBackground(Object ...parent) {
		return fetchCheckImage();
	}

	@Override
	protected final void onPostExecute(Object result) {
		if(((Integer) result).intValue() == 0){
			// A null list shows dialog 3, the same as a failed fetch; an empty list shows dialog 4
			// instead.
			if(Mobile_Snapshot.imageLinkData != null)
			{
				if(Mobile_Snapshot.imageLinkData.size() == 0)
				{
					snapshot.showDialog(4);//Dialog box to exibit the message.
				}
				else
				{						
					Intent intent = new Intent(snapshot.findViewById(R.id.mobile_snaps).getContext(), TransactionImage.class);
					intent.putExtra(snapshot.getString(R.string.calledfrom), snapshot.getString(R.string.Mobile_Snapshot));//Key name and key value is added.
					// The front image value is the second element of the first row, trimmed.
					intent.putExtra("Data",((java.util.ArrayList)Mobile_Snapshot.imageLinkData.get(0)).get(1).toString().trim());
					// The back image is added only when the BackOfCheck resource is exactly
					// "true"; backOfCheckData must then hold a first row with at least two
					// elements.
					if("true".equals(snapshot.getResources().getString(R.string.BackOfCheck))){
						intent.putExtra("DataBack",((java.util.ArrayList)Mobile_Snapshot.backOfCheckData.get(0)).get(1).toString().trim());
					}
					AccountsGroup.instance.openSubActivity("Image", intent);
				}
			}else
			{
				snapshot.showDialog(3);
			}
			progressDialog.dismiss();
		}
		if(((Integer) result).intValue() == 1){
			progressDialog.dismiss();
			snapshot.showDialog(3);
		}
	}

	@Override
	protected final void onPreExecute() {
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(snapshot.getString(R.string.Loading));
		progressDialog.setOnDismissListener(new MobileSnapshotDismissListener(this));
		progressDialog.show();

	}

}
