/*
 * Posts a transfer off the main thread and turns the outcome into UI on the owning Transfer
 * screen. onPreExecute shows a spinner, doInBackground calls Transfer.postTransfer and maps
 * failures to a code, and onPostExecute reads that code and the screen's results list to pick a
 * dialog, a toast or a button re-enable. Code 0 means the post returned, 1 a null failure, and 2
 * an I/O or XML parsing failure.
 */
package com.quararo.transfer;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quararo.R;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class TransferTask extends AsyncTask {

	final Transfer transfer;
	
	public TransferTask(Transfer transfer) {
		this.transfer = transfer;
	}
	
	private Integer postTransfer() {
		try {
			Transfer.postTransfer(transfer);
		} catch (NullPointerException ex) {
			// Code 1 means a null somewhere in posting, shown as dialog 3 like a null result
			// list.
			return 1;
		} catch (IOException ex) {
			// I/O and both XML failures share code 2, which shows dialog 2.
			return 2;
		} catch (ParserConfigurationException ex) {
			ex.printStackTrace();
			return 2;
		} catch (SAXException ex) {
			ex.printStackTrace();
			return 2;
		}
		return 0;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return postTransfer();
	}

	@Override
	protected final void onPostExecute(Object result) {

		Integer integerResult = (Integer) result;

		// On success the first entry of the results list selects the reply: the Message string
		// shows the second entry, the login failure string offers a logoff, and any other first
		// entry only dismisses the spinner.
		if (integerResult == 0) {

			if (transfer.results != null) {
				if (transfer.results.size() == 0) {
					// These isShowing checks run before the dismiss below, so they tell whether
					// the spinner was still up when the post finished.
					if (transfer.progressDialog.isShowing()) {
						transfer.showDialog(1);
					} else {
						transfer.transferButton.setEnabled(true);
					}
				} else if (((String) transfer.results.get(0)).equalsIgnoreCase(transfer.getString(R.string.Message))) {
					if (transfer.progressDialog.isShowing()) {
						transfer.dialogBuilder.setCancelable(false);
						transfer.dialogBuilder.setTitle("Transfers");
						transfer.dialogBuilder.setMessage(((String) transfer.results.get(1)).toString().trim());
						transfer.dialogBuilder.setPositiveButton("Ok", new ResetClickListener(this));
						transfer.dialogBuilder.show();
					} else {
						transfer.transferButton.setEnabled(true);
						Toast.makeText(transfer, ((String) transfer.results.get(1)).toString().trim(),
								1000).show();
					}
				} else if (((String) transfer.results.get(0)).equalsIgnoreCase(transfer.getString(R.string.loginfailure))) {
					transfer.transferButton.setEnabled(true);
					transfer.dialogBuilder.setTitle("Transfers");
					transfer.dialogBuilder.setMessage("Login Failure");
					transfer.dialogBuilder.setPositiveButton("Ok", new LogoffOnClickListener(this));
					transfer.dialogBuilder.show();
				}
			} else {
				transfer.transferButton.setEnabled(true);
				transfer.showDialog(3);
			}
			transfer.progressDialog.dismiss();
		}

		if (integerResult == 1) {
			transfer.progressDialog.dismiss();
			transfer.transferButton.setEnabled(true);
			transfer.showDialog(3);
		}

		if (integerResult == 2) {
			transfer.progressDialog.dismiss();
			transfer.transferButton.setEnabled(true);
			transfer.showDialog(2);
		}
	}

	@Override
	protected final void onPreExecute() {
		// The spinner hangs off the parent activity, and its dismiss listener is set here, so the
		// dismisses in onPostExecute go through it.
		transfer.progressDialog = new ProgressDialog(transfer.getParent());
		transfer.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		transfer.progressDialog.setMessage(transfer.getString(R.string.Loading));
		transfer.progressDialog.setOnDismissListener(new EnableOnDismissListener(this));
		transfer.progressDialog.show();
	}
}
