/*
 * Fetches bill pay history off the UI thread and renders it into the history screen. onPreExecute
 * shows a spinner on the parent activity, doInBackground runs Bill_History.fetchHistory and turns
 * its outcome into a code, and onPostExecute dismisses the spinner and, on code 0, reads
 * history.historyMap by its nextAction entry to add rows, show server messages or show a dialog.
 * All results pass through fields of the shared Bill_History instance, so onPreExecute must create
 * the spinner before onPostExecute dismisses it.
 */
package com.quararo.billpay;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quararo.R;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class BillHistoryTask extends AsyncTask {

	final Bill_History history;

	BillHistoryTask(Bill_History history) {
		this.history = history;
	}
	/**
	 * Returns 0 when the fetch succeeds, 1 for a NullPointerException and 2 for I/O, parser setup
	 * or SAX errors; onPostExecute maps 1 to dialog 3 and 2 to dialog 2.
	 */
	private Integer loadHistory() {
		try {
			this.history.fetchHistory();
		} catch (NullPointerException e) {
			return 1;
		} catch (IOException e) {
			return 2;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return 2;
		} catch (SAXException e) {
			e.printStackTrace();
			return 2;
		}
		return 0;
	}
	@Override
	protected final Object doInBackground(Object... params) {
		return this.loadHistory();
	}
	@Override
	protected final void onPostExecute(Object value) {
		Integer result = (Integer) value;
		StringBuilder detailsMessage = new StringBuilder();
		if (result.intValue() == 0) {
			if (this.history.historyMap != null) {
				// An empty map dismisses the spinner and shows dialog 1.
				if (this.history.historyMap.size() == 0) {
					this.history.progressDialog.dismiss();
					this.history.showDialog(1);
				} else if (this.history.historyMap
						.get(this.history.getString(R.string.nextAction))
						.toString()
						.equalsIgnoreCase(
								this.history
										.getString(R.string.BillPayHistory))) {
					// The row count is stored under the BillPayHistory string plus "Size", and the
					// rows under that string plus 1 through the count; a count of 3 reads the keys
					// ending in 1, 2 and 3.
					Integer historySize = (Integer) this.history.historyMap
							.get(this.history.getString(R.string.BillPayHistory)
									+ "Size");
					((ScrollView) this.history
							.findViewById(R.id.HistoryMain))
							.setVisibility(View.VISIBLE);
					this.history.layout = (LinearLayout) this.history.findViewById(R.id.linear_for_history);
					for (int i = 1; i <= historySize.intValue(); ++i) {
						LayoutInflater inflater = LayoutInflater.from(this.history);
						// A fresh row view is inflated for each entry and kept in topView, so
						// after the loop topView holds the last row.
						this.history.topView = inflater.inflate(R.layout.history_row, null);
						ArrayList historyData = (ArrayList) this.history.historyMap
								.get(this.history
										.getString(R.string.BillPayHistory)
										+ i);
						View viewBlink = this.history.topView.findViewById(R.id.view);
						TextView payDate = (TextView) this.history.topView.findViewById(R.id.row_date);
						TextView payAmount = (TextView) this.history.topView.findViewById(R.id.row_amount);
						TextView payStatus = (TextView) this.history.topView.findViewById(R.id.row_status);
						TextView payee_name = (TextView) this.history.topView.findViewById(R.id.row_payee);
						// The divider on the last row is hidden.
						if (i == historySize.intValue()) {
							viewBlink.setVisibility(View.INVISIBLE);
						}
						// The row is added before its text is set; the TextViews were found inside
						// this same row, so setting them afterwards still updates it.
						this.history.layout.addView(this.history.topView);
						// The row fields are read by index: 3 is the date, 5 the amount, 0 the
						// payee and 1 the status.
						this.history.dateText = ((String) historyData
								.get(3)).toString().trim();
						this.history.amountText = ((String) historyData
								.get(5)).toString().trim();
						this.history.payeeText = ((String) historyData
								.get(0)).toString().trim();
						this.history.statusText = ((String) historyData
								.get(1)).toString().trim();
						payDate.setText(this.history.dateText.trim());
						payAmount.setText("$" + this.history.amountText.trim());
						payStatus.setText("Status : "
								+ this.history.statusText.trim());
						payee_name.setText("Payee : "
								+ this.history.payeeText.trim());
					}
					this.history.progressDialog.dismiss();
				} else if (this.history.historyMap
						.get(this.history.getString(R.string.nextAction))
						.toString()
						.equalsIgnoreCase(
								this.history
										.getString(R.string.loginfailure))) {
					this.history.progressDialog.dismiss();
					this.history.dialogBuilder.setMessage("Login Failure");
					this.history.dialogBuilder.setPositiveButton("Ok",
							new BillHistoryLoginFailureListener(this)).show();
				} else if (this.history.historyMap
						.get(this.history.getString(R.string.nextAction))
						.toString()
						.equalsIgnoreCase(
								this.history.getString(R.string.Message))) {
					this.history.progressDialog.dismiss();
					// Server messages are stored under the Details string plus "Size" and plus 1
					// through the count; each is trimmed and followed by a blank line, and the
					// final trim removes the last separator.
					Integer historySize = (Integer) this.history.historyMap
							.get(this.history.getString(R.string.Details)
									+ "Size");
					if (historySize.intValue() != 0) {
						for (int i = 1; i <= historySize.intValue(); ++i) {
							detailsMessage
									.append(this.history.historyMap
											.get(this.history
													.getString(R.string.Details)
													+ i).toString().trim()
											+ "\n\n");
						}
						this.history.dialogBuilder.setTitle("Bill Pay");
						this.history.dialogBuilder.setMessage(detailsMessage
								.toString().trim());
						this.history.dialogBuilder.setPositiveButton("Ok",new BillHistoryMessageListener(this)).show();
					} else {
						// A zero message count is handled like an empty map, with dialog 1.
						this.history.progressDialog.dismiss();
						this.history.showDialog(1);
					}
				} else {
					this.history.progressDialog.dismiss();
					// Any other nextAction is shown as it is in a toast.
					Toast.makeText(this.history,
							this.history.historyMap.get(this.history.getString(R.string.nextAction))
									.toString().trim(), 1000).show();
				}
			} else {
				// A null map after a successful fetch shows dialog 3, the same dialog as a
				// NullPointerException.
				this.history.progressDialog.dismiss();
				this.history.showDialog(3);
			}
		} else if (result.intValue() == 1) {
			this.history.progressDialog.dismiss();
			this.history.showDialog(3);
		} else if (result.intValue() == 2) {
			this.history.progressDialog.dismiss();
			this.history.showDialog(2);
		}
	}
	@Override
	protected final void onPreExecute() {
		// The spinner is built on the parent activity, and its dismiss listener is given this
		// task.
		this.history.progressDialog = new ProgressDialog( this.history.getParent());
		this.history.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.history.progressDialog.setMessage(this.history
				.getString(R.string.Loading));
		this.history.progressDialog.setOnDismissListener(new BillHistoryDismissListener(this));
		this.history.progressDialog.show();
	}

}
