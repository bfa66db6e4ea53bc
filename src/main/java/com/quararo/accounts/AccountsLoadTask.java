/*
 * Loads the account list on a worker thread while a spinner dialog is shown, then builds one
 * inflated row per account in the Accounts activity. doInBackground calls Accounts.loadAccounts
 * and turns each exception into a result code: 0 for success, 1 for a null pointer and 2 for
 * network or XML failures. onPostExecute reads that code and the shared Accounts.accounts map. It
 * then shows the list or one of the numbered Accounts dialogs. Most of its state lives on the
 * Accounts activity: the progress dialog, the buffer, the container, the row view and the
 * selected-account fields.
 */
package com.quararo.accounts;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararo.R;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class AccountsLoadTask extends AsyncTask<Object, Object, Object>
{
	final Accounts accounts;
	
	public AccountsLoadTask(Accounts accounts)
	{
		this.accounts = accounts;
	}

	@Override
	protected final void onPreExecute()
	{
		// The dialog is built on the parent activity, so the Accounts screen must be hosted inside
		// another activity. Dismissing it fires AccountsLoadDismissListener, whether the user
		// dismisses it or this task does.
		accounts.progressDialog = new ProgressDialog(accounts.getParent());
	    accounts.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    
	    accounts.progressDialog.setMessage(accounts.getString(R.string.Loading));
	    accounts.progressDialog.setOnDismissListener
	    (
    		new AccountsLoadDismissListener(this)
	    );
	    accounts.progressDialog.show();
	}

	@Override
	protected final Object doInBackground(final Object... params)
	{
		// Runs off the UI thread. The Integer code it returns reaches onPostExecute as a plain
		// Object.
		return loadAccounts();
	}
	
	@Override
    protected final void onPostExecute(final Object loadResult)
	{
        // Comparisons below unbox this Integer, so it must not be null. loadAccounts always
        // returns a value.
        final Integer load = (Integer)loadResult;
        
        // If the dialog was cleared, the result is dropped and nothing is drawn.
        if(accounts.progressDialog != null)
        {
	        if(load == 0)
	        {
	            if(accounts.accounts != null)
	            {
	            	// An empty result map means the response held nothing usable, so dialog 1 is
	            	// shown.
	            	if(accounts.accounts.size() == 0)
	            	{
		            	accounts.progressDialog.dismiss();
	            		accounts.showDialog(1);
	            	}
	            	else if(accounts.accounts.get(accounts.getString(R.string.nextAction)).
	            			toString().equalsIgnoreCase(accounts.getString(R.string.AcctListing)))
	            	{
		            	((ScrollView)accounts.findViewById(R.id.account_main)).setVisibility(View.VISIBLE);
		            	// Both sizes are written by AccountsXmlHandler as the last 1-based count.
		            	// Each is missing when no element of its kind closed.
		            	Integer detailSize = (Integer)accounts.accounts.get("DetailsSize");
	                	Integer listingSize = (Integer)accounts.accounts.get("AcctListingSize");
	                	// listingSize is absent when the response had no account rows.
	                	if(listingSize == null || listingSize.intValue() == 0)
	                	{
	        				accounts.progressDialog.dismiss();
	                		accounts.showDialog(3);
	                	}
	                	else
	                	{
	                		// With no details at all, the second tab layout is hidden instead of
	                		// showing empty text.
	                		if(detailSize == null)
	                		{
	                			RelativeLayout layout = (RelativeLayout)accounts.findViewById(R.id.tab2layout);
	                			layout.setVisibility(View.GONE);
	                		}
	                		else
	                		{
	                			if(detailSize.intValue() > 0)
	                			{
	                				accounts.buffer.setLength(0);
	                				for(int count=1; count <= detailSize.intValue(); count++)
									{
	                					// Details are joined with blank lines between them into
	                					// the shared buffer, emptied first so a reload does not
	                					// repeat them.
	                					accounts.buffer.append(accounts.accounts.
											get(accounts.getString(R.string.Details)+count).
												toString().trim() + "\n\n");
									}
	                				
	                				// The whole joined buffer goes into a single TextView,
	                				// trailing blank lines included.
	                				final TextView details = (TextView)accounts.findViewById(R.id.details);
	                				details.setText(accounts.buffer);
	                			}
	                			else
	                			{
	                				RelativeLayout layout = (RelativeLayout)accounts.findViewById(R.id.tab2layout);
		                			layout.setVisibility(View.GONE);
	                			}
	                		}
	                		
	                		// Clearing the container first keeps a reload from stacking a second
	                		// copy of every row.
	                		accounts.container=(LinearLayout)accounts.findViewById(R.id.linear_account);
	                		accounts.container.removeAllViews();
	                		// Keys are numbered from 1 because the handler's counters start at 1.
	                		// For example, a listing size of 3 reads AcctListing1, AcctListing2
	                		// and AcctListing3.
	                		for(int index=1; index <= listingSize.intValue(); index++)
	                		{
	                			LayoutInflater inflater=LayoutInflater.from(accounts);
	                			accounts.view=inflater.inflate(R.layout.account_table_row, null);
	                			TextView accountName = (TextView)accounts.view.findViewById(R.id.accountname);
	    	                	TextView accountBal =(TextView)accounts.view.findViewById(R.id.accountbalance);
	    	                	ArrayList rowData = (ArrayList)accounts.accounts.
	    	                			get(accounts.getString(R.string.AcctListing)+index);
	    	                	// These shared fields are rewritten on every pass, so after the
	    	                	// loop they hold the last row's values. AccountRowClickListener
	    	                	// re-reads them for the tapped row.
	    	                	accounts.accountName = Html.fromHtml(((String)rowData.get(0)).toString().trim()).toString();
	    	                	accountName.setText(Html.fromHtml(((String)rowData.get(0)).toString().trim()));
	    	                	// Position 1 of the row holds the balance text, shown with a fixed
	    	                	// prefix.
	    	                	accountBal.setText("Balance : " + ((String)rowData.get(1)).toString().trim());
	    	                	accounts.container.addView(accounts.view);
	    	                   
	    	                	accounts.accountIndex = ((String)rowData.get(5)).toString().trim();
	    	                	accounts.options2AccIndex = ((String)rowData.get(7)).toString().trim();
	    	                 
	    	                	RelativeLayout infoTab = (RelativeLayout)accounts.view.findViewById(R.id.tab1);
		                		// The 1-based row number becomes the tag that
		                		// AccountRowClickListener turns back into a map key. All three
		                		// tabs share one listener.
		                		infoTab.setTag(index);
		                		infoTab.setOnClickListener(accounts.clickListener);
	    	                   
	    	                	RelativeLayout transactionsTab = (RelativeLayout)accounts.view.findViewById(R.id.tab2);
		                		transactionsTab.setTag(index);
		                		transactionsTab.setOnClickListener(accounts.clickListener);
		                		
		                		RelativeLayout snapshotTab = (RelativeLayout)accounts.view.findViewById(R.id.tab3);
		                		snapshotTab.setTag(index);
		                		snapshotTab.setOnClickListener(accounts.clickListener);
		                		
			                	// The dismiss sits inside the loop, so it runs once per row. Only
			                	// the first call actually closes the dialog.
			                	accounts.progressDialog.dismiss();
		                	}
		                }
	            	}
	            	else if(accounts.accounts.get(accounts.getString(R.string.nextAction)).
	            			toString().equalsIgnoreCase(accounts.getString(R.string.loginfailure)))
	            	{
	            		accounts.progressDialog.dismiss();
	            		// A login-failure nextAction is reported as an expired session. Its Ok
	            		// button is handled by AccountsSessionExpiredListener.
	            		accounts.dialogBuilder.setMessage("Session Expired");
	            		accounts.dialogBuilder.setPositiveButton
	            		(
	            			"Ok", 
	            			new AccountsSessionExpiredListener(this)
	            		).show();
	            	}
	            }
	            else
	            {
		            // A null map after a successful load is reported with the same dialog as a
		            // null-pointer failure.
		            accounts.progressDialog.dismiss();
	            	accounts.showDialog(3);
	            }
	        }
	        // These are separate ifs rather than else branches. Since load holds one value, at
	        // most one of the three blocks runs.
	        if( load == 1 )
	        {
	        	accounts.progressDialog.dismiss();
	            accounts.showDialog(3);
	        }
	        if( load == 2 )
	        {
	        	accounts.progressDialog.dismiss();
	            accounts.showDialog(2);
	        }
        }
    }

    /**
     * Maps failures to codes: NullPointerException gives 1, and IOException, SAXException or
     * ParserConfigurationException give 2. Any other exception is not caught here.
     */
    private Integer loadAccounts()
    {
        try
        {
        	accounts.loadAccounts();
        }
        catch(NullPointerException exception)
        {
        	Log.e("DEBUG", "Exception onEnter doInBackground " + exception.toString() );
            return 1;
        }
        catch(IOException exception)
        {
        	Log.e("DEBUG", "Low network "+ exception.toString() );
            return 2;
        }
        catch (SAXException exception)
		{
        	exception.printStackTrace();
			return 2;
		}
        catch (ParserConfigurationException exception)
		{
            exception.printStackTrace();
			return 2;
		}
        return 0;
    }
}
