/*
 * Fetches an account's transactions off the UI thread behind a spinner, then draws one tappable
 * row per transaction on the Transaction screen. doInBackground calls
 * Transaction.fetchTransactionData and maps exceptions to codes 0, 1 and 2. onPostExecute reads
 * the shared transactionData map. Depending on its nextAction, it either inflates rows keyed by
 * the Table1 string plus a 1-based index or shows a message dialog. The container, current row,
 * divider, dialog builder and row click listener are all fields on Transaction.
 */
package com.quararo.accounts;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararo.R;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class TransactionLoadTask extends AsyncTask<Object, Object, Object>
{
	final Transaction transaction;
	
	public TransactionLoadTask(Transaction transaction)
	{
		this.transaction = transaction;
	}
	
	@Override
	protected final void onPreExecute()
	{
		// Built on the parent activity and linked to TransactionLoadDismissListener, so dismissing
		// it reaches that listener.
		transaction.progressDialog = new ProgressDialog(transaction.getParent());
		transaction.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		transaction.progressDialog.setMessage(transaction.getString(R.string.Loading));
		transaction.progressDialog.setOnDismissListener
		(
				new TransactionLoadDismissListener(this)
		);
		transaction.progressDialog.show();
	}
	
	@Override
	protected final Object doInBackground(final Object... params)
	{	
		return loadTransactions();
	}
	
	@Override
	protected final void onPostExecute(final Object loadResult)
	{
		// Unboxed in each comparison below. loadTransactions never returns null.
		Integer load = (Integer)loadResult;
		if(load == 0)
		{
			if(transaction.transactionData != null)
			{
				// Dialog 1 is shown for an empty map, and the spinner is still closed by the
				// dismiss at the end of the load-0 branch.
				if(transaction.transactionData.size() == 0)
					transaction.showDialog(1);
				else
				{
					if(transaction.transactionData.get(transaction.getString(R.string.nextAction)).
							toString().equalsIgnoreCase(transaction.getString(R.string.DetailTransactions)))
					{	
						((ScrollView)transaction.findViewById(R.id.transactionMain)).setVisibility(View.VISIBLE);
						// The count is read from the Table1 string plus Size, written as the last
						// 1-based row number.
						Integer transactionSize = (Integer)transaction.transactionData.get
						(transaction.getString(R.string.Table1) + "Size");
						
						// Rows are added after whatever views the container already holds, because
						// nothing is removed first.
						transaction.transactionContainer=(LinearLayout)transaction.findViewById(R.id.transaction_layout);
						for(int index=1; index <= transactionSize.intValue(); index++)
						{
							LayoutInflater inflater=LayoutInflater.from(transaction);
							transaction.currentRow=inflater.inflate(R.layout.transaction_row, null);
							
							transaction.rowDivider = transaction.currentRow.findViewById(R.id.view);
							// Only the last row drops its divider. For example, with three rows,
							// rows 1 and 2 show one and row 3 does not.
							if(index == transactionSize.intValue())
							{
								transaction.rowDivider.setVisibility(View.GONE);
							}
							else
							{
								transaction.rowDivider.setVisibility(View.VISIBLE);
							}
							
							// Row positions used: 0 date, 1 check or reference number, 2
							// description, 3 amount, 4 fallback amount and 8 image link.
							ArrayList rowTransactionData = (ArrayList)transaction.transactionData.get
							(transaction.getString(R.string.Table1) + index);
							final TextView dateText=(TextView)transaction.currentRow.findViewById(R.id.date);
							final TextView checkText=(TextView)transaction.currentRow.findViewById(R.id.ref_check_no);
							final TextView descText=(TextView)transaction.currentRow.findViewById(R.id.description);
							final TextView balanceText=(TextView)transaction.currentRow.findViewById(R.id.balance);
							
							dateText.setText(((String)rowTransactionData.get(0)).toString().trim());
							Log.i("check",""+((String)rowTransactionData.get(1)).toString().trim());
							// A blank check number hides that line entirely, so the layout
							// collapses around it.
							if(!(((String)rowTransactionData.get(1)).toString().trim().equalsIgnoreCase("")))
							{
								checkText.setText("Chk/Ref # :" + ((String)rowTransactionData.get(1)).toString().trim());
							}
							else
							{
								checkText.setText("");
								checkText.setVisibility(View.GONE);
							}
							descText.setText(((String)rowTransactionData.get(2)).toString().trim());
							// When position 3 is blank, position 4 is shown instead in dark gray,
							// which marks which value was used.
							if(!((String)rowTransactionData.get(3)).toString().trim().equalsIgnoreCase(""))
								balanceText.setText(((String)rowTransactionData.get(3)).toString().trim());
							else
							{
								balanceText.setTextColor(Color.DKGRAY);
								balanceText.setText(((String)rowTransactionData.get(4)).toString().trim());
							}
							// The arrows are only shown for rows that have an image link
							String link = ((String)rowTransactionData.get(8)).toString().trim();
								Log.i("ImageLink in trasactions ",""+link);
							ImageView arrow = (ImageView)transaction.currentRow.findViewById(R.id.arrow);
							ImageView arrow1 = (ImageView)transaction.currentRow.findViewById(R.id.arrow1);
							// GONE removes the first arrow's space, while INVISIBLE keeps room for
							// the second, so row text lines up either way.
							if(!link.equalsIgnoreCase(""))
							{
								
								arrow.setVisibility(View.VISIBLE);
								arrow1.setVisibility(View.VISIBLE);
							}
							else
							{
								
								arrow.setVisibility(View.GONE);
								arrow1.setVisibility(View.INVISIBLE);
							}

							transaction.transactionContainer.addView(transaction.currentRow);
							RelativeLayout rLayout = (RelativeLayout)transaction.currentRow.findViewById(R.id.tab1);
							// The 1-based index tags the tab so the shared rowClickListener can
							// find this row's data.
							rLayout.setTag(index);
							rLayout.setOnClickListener(transaction.rowClickListener);
							
							}
						}
					else if(transaction.transactionData.get
	            			(transaction.getString(R.string.nextAction)).
	            		toString().equalsIgnoreCase(transaction.getString(R.string.Message)))
	            	{
	            		// A Message nextAction shows the text stored under the literal key
	            		// Details. Ok is handled by DialogBackClickListener.
	            		transaction.dialogBuilder.setMessage(transaction.transactionData.get("Details")
	            			.toString().trim());
	            		transaction.dialogBuilder.setPositiveButton("Ok", new DialogBackClickListener(TransactionLoadTask.this)).show();
	            	}
				}
			}
			else
			{
				// A null map after a successful fetch gets the same dialog as a null-pointer
				// failure.
				transaction.showDialog(3);
			}
			transaction.progressDialog.dismiss();
		}
		// Separate ifs, but load matches at most one of them.
		if(load == 1)
		{
			transaction.progressDialog.dismiss();
			transaction.showDialog(3);
		}
		if(load == 2)
		{
			transaction.progressDialog.dismiss();
			transaction.showDialog(2);
		}
	}

	/**
	 * NullPointerException gives 1, and I/O or XML failures give 2. Only the parser failures print
	 * a stack trace, and other exceptions propagate.
	 */
	private Integer loadTransactions()
	{
		try
		{
			Transaction.fetchTransactionData(transaction);
		}
		catch(NullPointerException exception)
		{
			return 1;
		}
		catch (IOException exception)
		{
			return 2;
		}
		catch (ParserConfigurationException exception)
		{
			exception.printStackTrace();
			return 2;
		}
		catch (SAXException exception)
		{
			exception.printStackTrace();
			return 2;
		}
		return 0;
	}
}
