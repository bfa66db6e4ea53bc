/*
 * Background loader for the from-account screen. doInBackground runs TransferFrom.loadAccounts off
 * the UI thread and reduces the outcome to a code: 0 loaded, 1 NullPointerException, 2 I/O or XML
 * failure. onPostExecute then reads the activity's accountMap on the UI thread and either fills
 * the account spinner or shows an alert. onPreExecute has to open the progress dialog first,
 * because every branch of onPostExecute dismisses it.
 */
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

public final class TransferFromLoader extends AsyncTask<Void, Void, Integer> {

	final TransferFrom activity;

	public TransferFromLoader(TransferFrom activity) {
		this.activity = activity;
	}
	
	/**
	 * Failures become codes instead of exceptions; any exception not caught here, such as another
	 * RuntimeException, escapes doInBackground.
	 */
	private Integer requestTransferFromData() {
int result = 0;
		
		try {
			TransferFrom.loadAccounts(activity);			
			result = 0;
		}
		catch (NullPointerException npe) {
			result = 1;
		}
		
		catch (IOException ioe) {
			result = 2;
		}
		catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			result = 2;
		}
		catch (SAXException se) {
			se.printStackTrace();
			result = 2;
		}	
		
		return result;
	}

	@Override
	protected Integer doInBackground(Void... dummy) {
	
		return requestTransferFromData();
	}

	@Override
	protected void onPostExecute(Integer result) {
		
		
		// Used only by the Message branch, where each Details text is added trimmed and followed
		// by a blank line.
		StringBuffer details =  new StringBuffer();
		
		if (result.intValue() == 0) {			
			// An empty accountMap leads to dialog 1 without looking at nextAction.
			if (activity.accountMap.size()==0) {
				activity.showDialog(1);
			} else {
				// nextAction chooses the branch, compared case-insensitively with the
				// TransferFrom, loginfailure and Message strings; a value that matches none of
				// them shows nothing and only dismisses the progress dialog.
				if(activity.accountMap.get(activity.getString(R.string.nextAction)).toString().equalsIgnoreCase(activity.getString(R.string.TransferFrom)))
				{
					final TextView textselect = (TextView) activity.findViewById(R.id.textselect);
					textselect.setText(activity.getString(R.string.select_from));
					textselect.setVisibility(View.VISIBLE);
					
					activity.accountSpinner.setVisibility(View.VISIBLE);

					// The loop runs from 0 up to and including the stored size, so a stored value
					// of 2 reads three entries, with suffixes 0, 1 and 2.
					Integer accountFromsize = (Integer) activity.accountMap
							.get(activity.getString(R.string.Account)+ "size");
					
					if (accountFromsize != null) {
						
						for (int i = 0; i <=accountFromsize.intValue(); i++) {
							activity.accountList.add(activity.accountMap
							.get(activity.getString(R.string.Account_From) + i));
						}
						
						// Each list entry is a row whose element 0 is the account name; the names
						// go to the spinner in list order, so spinner position i is accountList
						// entry i.
						activity.accountNames = new String[activity.accountList.size()];
						
						for (int i = 0; i < activity.accountList.size(); i++) {
						
							ArrayList  row = (ArrayList )activity.accountList.get(i);
							String name = (String)row.get(0);
							activity.accountNames[i] = name;
						}
					    ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,android.R.layout.simple_spinner_item, activity.accountNames);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						activity.accountSpinner.setAdapter(adapter);
						// The continue button is shown, with the activity as its click handler,
						// only after the spinner has its adapter.
						activity.continueButton.setVisibility(View.VISIBLE);
						activity.continueButton.setOnClickListener(activity);
						
					}else {
						// With no size entry in the map, dialog 4 is shown instead of a spinner.
						activity.showDialog(4);
					}
				}else if(activity.accountMap.get(activity.getString(R.string.nextAction)).toString().equalsIgnoreCase(activity.getString(R.string.loginfailure)))
				{
					activity.dialogBuilder.setTitle("Alert");
					activity.dialogBuilder.setMessage("Login Failure");
					// The Ok button of the login-failure alert logs off through
					// LogoffAfterErrorListener.
					activity.dialogBuilder.setPositiveButton("Ok", new LogoffAfterErrorListener(this)).show();
				}else if(activity.accountMap.get(activity.getString(R.string.nextAction)).toString().equalsIgnoreCase(activity.getString(R.string.Message)))
				{
					
					// Details entries are numbered from 1 up to the stored size; with a size of 2
					// the message is Details1 and Details2 separated by a blank line, and the
					// final trim removes the trailing blank lines.
					Integer sizeListDetails = (Integer) activity.accountMap.get(activity.getString(R.string.Details)+ "Size");			 
					if (sizeListDetails.intValue() != 0) {
						
						for (int count = 1; count <= sizeListDetails.intValue(); count++) {
							String detail = activity.accountMap.get(activity.getString(R.string.Details)+ count).toString();
							details.append(detail.trim()).append("\n\n");
						}
						activity.dialogBuilder.setTitle("Transfers");
						activity.dialogBuilder.setMessage(details.toString().trim());
						activity.dialogBuilder.setPositiveButton("Ok", new BackOnClickListener(this)).show();	
						
					}else {
						// A stored count of zero falls back to dialog 1.
						activity.showDialog(1);
					}	
				}

			}

			// This dismiss triggers the CancelOnDismissListener set in onPreExecute, which calls
			// cancel on the activity's loadTask.
			activity.progressDialog.dismiss();
		}

		// Codes 1 and 2 dismiss the progress dialog first, then show dialog 3 or dialog 2
		// respectively.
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
		// Built on the parent activity's context; the dismiss listener registered here fires
		// whenever onPostExecute dismisses the dialog.
		activity.progressDialog = new ProgressDialog(activity.getParent());
		activity.progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		activity.progressDialog
				.setMessage(activity.getString(R.string.Loading));
		activity.progressDialog
				.setOnDismissListener(new CancelOnDismissListener(this));
		activity.progressDialog.show();
	}

}
