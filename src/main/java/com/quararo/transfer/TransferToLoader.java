package com.quararo.transfer;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quararo.R;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Background loader for the to-account screen. doInBackground calls TransferTo.requestAccountData
 * and reduces the outcome to a code: 0 loaded, 1 NullPointerException, 2 I/O or XML failure.
 * onPostExecute reads responseData on the UI thread and either fills the account spinner or shows
 * an alert. onPreExecute must open the progress dialog first, because every branch of
 * onPostExecute dismisses it.
 */
public final class TransferToLoader extends AsyncTask<Void, Void, Integer> {

	final TransferTo activity;

	public TransferToLoader(TransferTo activity) {
		this.activity = activity;
	}

	/**
	 * Failures become codes instead of exceptions; any exception not caught here, such as another
	 * RuntimeException, escapes doInBackground.
	 */
	private Integer requestTransferToData() {
		int result = 0;
		try {
			activity.requestAccountData();

			result = 0;
		}

		catch (NullPointerException npe) {
			result = 1;
		}

		catch (IOException ioe) {
			result = 2;
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			result = 2;
		} catch (SAXException se) {
			se.printStackTrace();
			result = 2;
		}
		return result;
	}

	@Override
	protected Integer doInBackground(Void... dummy) {

		return requestTransferToData();
	}

	@Override
	protected void onPostExecute(Integer result) {

		// Used only by the Message branch, where each Details text is added trimmed and followed
		// by a blank line.
		StringBuilder details = new StringBuilder();
		if (result.intValue() == 0) {

			// An empty responseData, meaning no known element was parsed, leads to the
			// session-timeout dialog 1.
			if (activity.responseData.size() == 0) {
				activity.showDialog(1);
			} else {
				// nextAction chooses the branch, compared case-insensitively with the TransferTo,
				// loginfailure and Message strings; a value that matches none of them shows
				// nothing and only dismisses the progress dialog.
				if (activity.responseData
						.get(activity.getString(R.string.nextAction)).toString()
						.equalsIgnoreCase(activity.getString(R.string.TransferTo))) {

					final TextView textselect = (TextView) activity.findViewById(R.id.textselect);
					textselect.setText(activity.getString(R.string.select_to));
					textselect.setVisibility(View.VISIBLE);

					activity.accountSpinner.setVisibility(View.VISIBLE);

					// The stored value is the handler's last account number, so the inclusive loop
					// reads every row: a value of 2 reads suffixes 0, 1 and 2. These keys must
					// match what TransferToAccountsHandler writes.
					Integer accountTosize = (Integer) activity.responseData
							.get(activity.getString(R.string.Account_To)
									+ "size");

					if (accountTosize != null) {

						for (int i = 0; i <= accountTosize.intValue(); i++) {
							activity.accounts.add(activity.responseData
									.get(activity.getString(R.string.Account_To) + i));
						}

						// Element 0 of each row is the account name; names fill the spinner in row
						// order, so spinner position i maps back to key suffix i in
						// TransferTo.onClick.
						activity.accountNames = new String[activity.accounts
								.size()];

						for (int i = 0; i < activity.accounts.size(); i++) {

							ArrayList row = (ArrayList) activity.accounts
									.get(i);
							String name = (String) row.get(0);
							activity.accountNames[i] = name;
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								activity,
								android.R.layout.simple_spinner_item,
								activity.accountNames);
						adapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						activity.accountSpinner.setAdapter(adapter);
						// The continue button becomes visible and clickable only once the spinner
						// has its adapter.
						activity.continueButton.setVisibility(View.VISIBLE);
						activity.continueButton.setOnClickListener(activity);
						
					} else {
						// With no size entry, meaning no account rows, the request-failed dialog 3
						// is shown.
						activity.showDialog(3);
					}

				} else if (activity.responseData
						.get(activity.getString(R.string.nextAction)).toString()
						.equalsIgnoreCase(activity.getString(R.string.loginfailure))) {
					
					activity.dialogBuilder.setTitle("Alert");
					activity.dialogBuilder.setMessage("Login Failure");
					// The Ok button of the login-failure alert is handled by
					// LoginFailureOkListener.
					activity.dialogBuilder.setPositiveButton("Ok", new LoginFailureOkListener(this)).show();

				} else if (activity.responseData
						.get(activity.getString(R.string.nextAction)).toString()
						.equalsIgnoreCase(activity.getString(R.string.Message))) {

					// Details run from 1 to the stored count; with a count of 2 the message is
					// Details1 and Details2 separated by a blank line, and trim removes the
					// trailing blank lines.
					Integer sizeListDetails = (Integer) activity.responseData
							.get(activity.getString(R.string.Details)
									+ "Size");
					if (sizeListDetails.intValue() != 0) {

						for (int count = 1; count <= sizeListDetails
								.intValue(); count++) {
							String detail = activity.responseData.get(
									activity.getString(R.string.Details)
											+ count).toString();
							details.append(detail.trim()).append("\n\n");
						}
						activity.dialogBuilder.setTitle("Transfers");
						activity.dialogBuilder.setMessage(details.toString()
								.trim());
						activity.dialogBuilder.setPositiveButton("Ok", new MessageOkListener(this))
								.show();

					} else {
						// A count of zero falls back to the session-timeout dialog 1.
						activity.showDialog(1);
					}
				}

			}
			activity.progressDialog.dismiss();
		}

		// Code 1 shows the request-failed dialog 3 and code 2 the no-network dialog 2, each after
		// the progress dialog is dismissed.
		if (result.intValue() == 1) {
			activity.progressDialog.dismiss();
			activity.showDialog(3);
		}
		if (result.intValue() == 2) {
			activity.progressDialog.dismiss();
			activity.showDialog(2);
		}
	}

	@Override
	protected void onPreExecute() {
		// Built on the parent activity's context; the ProgressDismissListener registered here
		// fires each time onPostExecute dismisses the dialog.
		activity.progressDialog = new ProgressDialog(activity.getParent());
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		activity.progressDialog.setMessage(activity.getString(R.string.Loading));
		activity.progressDialog.setOnDismissListener(new ProgressDismissListener(this));
		activity.progressDialog.show();
	}

}
