/*
 * Loads bill accounts off the UI thread and shows them on the Bill_AccountFrom_Name screen.
 * doInBackground asks the screen to fetch its accounts and turns the outcome into a code: 0 for
 * success, 1 for a NullPointerException, 2 for an I/O, parser-configuration or SAX error.
 * onPostExecute runs on the UI thread and reads screen.accountMap to fill the spinner or raise a
 * dialog. onPreExecute creates the progress dialog that every outcome later dismisses.
 */
package com.quararo.billpay;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quararo.R;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class BillFromAccountsTask extends AsyncTask<Object, Void, Integer>
{
	final Bill_AccountFrom_Name screen;
	
	
	
	public BillFromAccountsTask(Bill_AccountFrom_Name bill_AccountFrom_Name) 
	{
		this.screen = bill_AccountFrom_Name;
	}



	private Integer loadAccounts()
	{	
		try
		{
			// A NullPointerException anywhere in the fetch is caught and becomes code 1, which is
			// shown as dialog 3.
			screen.fetchBillAccounts();
		}catch(NullPointerException e)
		{
			 Log.d("DEBUG","Exception onEnter doInBackground "+e.toString());
			
			return 1;
		}catch(IOException e)
		{
			return 2;
		}catch (ParserConfigurationException e) {
			e.printStackTrace();
			return 2;
		} catch (SAXException e) {
			e.printStackTrace();
			return 2;
		}
		return 0;
	}
	
	@Override
	protected Integer doInBackground(Object... arg0) 
	{
		return loadAccounts();
	}

	@Override
	protected void onPostExecute(Integer code)
	{
		if(code == 0)
		{
			if(screen.accountMap!=null){							
					if(screen.accountMap.size() == 0){
					
						// An empty map after a successful fetch raises dialog 1 instead of the
						// list.
						screen.showDialog(1);
					}else if(screen.accountMap.get(screen.getString(R.string.nextAction)).toString().equalsIgnoreCase(screen.getString(R.string.BillAcctList))){
				
						
						// Reached when the map's nextAction entry matches BillAcctList. The label,
						// spinner and continue button are revealed, and a loginfailure value shows
						// a fixed Login Failure message instead.
						TextView selectLabel=(TextView)screen.findViewById(R.id.textselect);
	                    selectLabel.setText(screen.getString(R.string.select_from));
		                selectLabel.setVisibility(View.VISIBLE);
		                screen.accountSpinner.setVisibility(View.VISIBLE);
		                
		               Integer count=(Integer)screen.accountMap.get(screen.getString(R.string.BillAccount)+"size");
		                // The loop is inclusive, so the stored value is treated as the highest
		                // index: a stored 2 reads the lists under suffixes 0, 1 and 2.
		                for(int i=0;i<=count.intValue();i++)
						{
		                	ArrayList list=(ArrayList)screen.accountMap.get(screen.getString(R.string.BillAccount_From)+String.valueOf(i));
		                	screen.accountList.add(list);
						}
						
						screen.accountNames=new String[screen.accountList.size()];
						for(int j=0;j<screen.accountList.size();j++)
						{
							ArrayList list=(ArrayList<String>) screen.accountList.get(j);
							// The first string of each account list becomes the name shown in the
							// spinner.
							String nickname=(String)list.get(0);
							screen.accountNames[j]=nickname;
						}
						
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(screen,android.R.layout.simple_spinner_item, screen.accountNames);
					      
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					      screen.accountSpinner.setAdapter(adapter);
					      screen.continueButton.setVisibility(View.VISIBLE);
		                
					}else if(screen.accountMap.get(screen.getString(R.string.nextAction)).toString().equalsIgnoreCase(screen.getString(R.string.loginfailure))){
					
						
		                screen.dialogBuilder.setMessage("Login Failure");
		                screen.dialogBuilder.setPositiveButton("Ok", new ResultOkListener(this)).show();
		                
					}
					
					
			}else
			   {
			     screen.showDialog(3);
			   }
			screen.progressDialog.dismiss();
		}
		
		
		if(code == 1)
		{
			screen.progressDialog.dismiss();
			screen.showDialog(3);
		}
		
		if(code == 2)
		{
			screen.progressDialog.dismiss();
			screen.showDialog(2);
		}
	}

	@Override
	protected void onPreExecute()
	{
		// The dialog is built on the parent activity, and a DismissCancelListener for this task is
		// attached before it is shown.
		screen.progressDialog= new ProgressDialog(screen.getParent());
		screen.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		screen.progressDialog.setMessage(screen.getString(R.string.Loading));
		screen.progressDialog.setOnDismissListener(new DismissCancelListener(this));
		screen.progressDialog.show();
	}
}
