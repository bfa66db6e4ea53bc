/*
 * Loads snapshot data on a worker thread and renders it into the Mobile_Snapshot activity it was
 * built with. onPreExecute shows a spinner, and doInBackground calls fetchSnapshot to fill
 * snapshot.snapshotData, turning exceptions into a status code. onPostExecute reads that status
 * and the map's nextAction entry, then either fills the balance, funds and transaction views or
 * shows a dialog. The task reads and writes many activity fields directly, including
 * progressDialog, rowCount, withdrawals and deposits.
 */
package com.quararo.accounts;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararo.R;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class MobileSnapshotLoadTask extends AsyncTask
{  
	final Mobile_Snapshot snapshot;  
	
	public MobileSnapshotLoadTask(Mobile_Snapshot snapshot)
	{
		this.snapshot = snapshot;
	}  
	
	// Returns 0 on success, 1 on missing data, 2 on network or parse errors
	private Integer fetchSnapshot()
	{
		// Stays 0 only when fetchSnapshotData returns normally. A NullPointerException maps to 1,
		// an IOException to 2, and parser setup or SAX failures print a stack trace and also map
		// to 2.
		Integer status = 0;
		try 
		{
			Mobile_Snapshot.fetchSnapshotData(snapshot);
		} 
		catch (NullPointerException e) 
		{	
			status = 1;
		}
		catch (IOException e) 
		{
			status = 2;
		} 
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
			status = 2;
		}
		catch (SAXException e) 
		{
			e.printStackTrace();
			status = 2;
		}
		return status;
	}
	
	
	/**
	 * The Integer status returned here is the result handed to onPostExecute on the UI thread.
	 */
	protected final Object doInBackground(Object... params)
	{
		return fetchSnapshot();
	}
	
	protected final void onPostExecute(Object result)
	{
		Integer status = (Integer)result;
		Log.e("MobileSnapData size", "request completed"+(snapshot.snapshotData != null ? snapshot.snapshotData.size() : 0));
		// Status 0 with a null map shows dialog 3, the same dialog as status 1.
		if(status==0)
		{
			if(snapshot.snapshotData!=null)
			{
				// An empty map and a map with only one or two entries both show dialog 1, so
				// nextAction is read only when there are at least three entries.
				if(snapshot.snapshotData.size()==0)
				{
			  		snapshot.progressDialog.dismiss();		
					snapshot.showDialog(1);
				}
				else if(snapshot.snapshotData.size()>2) 
				{
					// Three nextAction values are handled: transactions, login failure and server
					// message. Any other value falls through every branch and leaves the spinner
					// showing.
					String nextAction = snapshot.snapshotData.get(snapshot.getString(R.string.nextAction)).toString();

					if(nextAction.equalsIgnoreCase(snapshot.getString(R.string.mSnapTransactions)))
					{
						
						ScrollView sView = (ScrollView)snapshot.findViewById(R.id.snapMain);
						sView.setVisibility(View.VISIBLE);
						
						TextView currentBalance = (TextView)snapshot.findViewById(R.id.currentbalance);
						// Only an exactly empty Balance hides the line; the value is trimmed just
						// for display.
						if(!(snapshot.snapshotData.get(snapshot.getString(R.string.Balance)).toString().equalsIgnoreCase("")))
						{
							currentBalance.setVisibility(View.VISIBLE);
							currentBalance.setText("Current Balance :  "+snapshot.snapshotData.get(snapshot.getString(R.string.Balance)).toString().trim());
							snapshot.balanceShown = true;
						}
						else
						{
							currentBalance.setVisibility(View.GONE);
						}
		
						TextView funddata = (TextView)snapshot.findViewById(R.id.available_funds);
						if((snapshot.snapshotData.get(snapshot.getString(R.string.AvaBalance)).toString().trim()).equalsIgnoreCase(""))
						{
							funddata.setVisibility(View.GONE);
						}
						else
						{
							funddata.setVisibility(View.VISIBLE);
							funddata.setText("Available Funds :  "+(snapshot.snapshotData.get(snapshot.getString(R.string.AvaBalance)).toString().trim()));
							snapshot.fundsShown = true;
						}
						
						TextView transactionText = (TextView)snapshot.findViewById(R.id.transaction_in_mobile_snap);
						// balanceShown or fundsShown is set only when the balance or available funds was
						// non-empty. Either one shows the transactions header.
						if(snapshot.balanceShown||snapshot.fundsShown)
							transactionText.setVisibility(View.VISIBLE);
						else
							transactionText.setVisibility(View.GONE);
						
						// The loop below runs i from 1 to rowCount minus 1. A stored value of 4
						// therefore reads the rows keyed by the R.string.Table1 text followed by
						// 1, 2 and 3.
						Integer numOfRows = (Integer)snapshot.snapshotData.get(snapshot.getString(R.string.Table1)+"size");
						
						snapshot.withdrawalContainer = (LinearLayout)snapshot.findViewById(R.id.linear_withdrawal);
						snapshot.depositContainer = (LinearLayout)snapshot.findViewById(R.id.linear_deposite);
					
						snapshot.rowCount = numOfRows;
						Log.i("NumOfAccounts", ""+String.valueOf(snapshot.rowCount));
						// A null or zero count shows dialog 1, but the withdrawal and deposit
						// views are still built and the spinner is dismissed below.
						if(snapshot.rowCount!=null && snapshot.rowCount!=0)
						{
							// Rows flagged "D" are withdrawals, all others deposits
							for(int i=1;i<snapshot.rowCount;i++)
							{
								// Each row is an ArrayList of strings whose index 7 holds the type
								// flag. transactionList is left pointing at the last row read.
								snapshot.transactionList = (ArrayList)snapshot.snapshotData.get(snapshot.getString(R.string.Table1)+ i);
							
								if(((String)snapshot.transactionList.get(7)).toString().trim().equalsIgnoreCase("D"))
									snapshot.withdrawals.add(snapshot.transactionList);
								else 
									snapshot.deposits.add(snapshot.transactionList);
							}
						}
						else
						{
							snapshot.showDialog(1);
						}
						// Called after both lists are filled, so each view is built from the rows
						// split above.
						Mobile_Snapshot.showWithdrawals(snapshot);
						Mobile_Snapshot.showDeposits(snapshot);
						snapshot.progressDialog.dismiss();
					}
		  		
					else if(nextAction.equalsIgnoreCase(snapshot.getString(R.string.loginfailure)))
					{		
						snapshot.progressDialog.dismiss();
						snapshot.dialogBuilder.setMessage("Login Failure");
						// On login failure, the Ok button is wired to SnapshotLoginFailureListener.
						snapshot.dialogBuilder.setPositiveButton("Ok", new SnapshotLoginFailureListener(this)).show();
					}
					else if(nextAction.equalsIgnoreCase(snapshot.getString(R.string.Message)))
					{
						snapshot.progressDialog.dismiss();
						// The trimmed Details text from the response becomes the dialog message.
						snapshot.dialogBuilder.setMessage(snapshot.snapshotData.get(snapshot.getString(R.string.Details)).toString().trim());
						snapshot.dialogBuilder.setPositiveButton("Ok", new SnapshotMessageBackListener(this)).show();
					}
				}	
				else
				{
					snapshot.progressDialog.dismiss();
					snapshot.showDialog(1);
				}
			}	
			else
			{	
				snapshot.progressDialog.dismiss();			
				snapshot.showDialog(3);
			}				
	  	}
		else if(status==1)
		{	
			snapshot.progressDialog.dismiss();			
			snapshot.showDialog(3);
		}
		else if(status==2)
		{
			snapshot.progressDialog.dismiss();
			snapshot.showDialog(2);
		}
	}

	protected final void onPreExecute()
	{
		// The spinner takes its context from getParent(), the activity that hosts the snapshot
		// activity.
		snapshot.progressDialog = new ProgressDialog(snapshot.getParent());
		snapshot.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		snapshot.progressDialog.setMessage(snapshot.getString(R.string.Loading));
		// Every dismiss of the spinner, including the calls in onPostExecute, runs
		// SnapshotLoadDismissListener.
		snapshot.progressDialog.setOnDismissListener(new SnapshotLoadDismissListener(this));
		snapshot.progressDialog.show();
	}  
}
