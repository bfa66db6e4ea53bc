/*
 * Background loader for the More screen's option list. onPreExecute shows a spinner.
 * doInBackground calls More.fetchBankInfoOptions and turns its outcome into a code of 0, 1 or 2.
 * onPostExecute, on the UI thread, either builds one tappable row per bank-info entry or shows an
 * error dialog, and each outcome dismisses the spinner. The rows read the map filled by the fetch,
 * keyed "BankInfo" plus a 1-based index, with the count under "BankInfoSize".
 */
package com.quararo.more;

import android.app.ProgressDialog;
import android.os.AsyncTask;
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

public final class MoreLoadTask extends AsyncTask<Object, Integer, Object>
{
	final More more;
	
	public MoreLoadTask(More more)
	{
		this.more = more;
	}

	/**
	 * Loads the bank info options; returns 0 on success, 1 on a missing value and 2 on a read or parse error.
	 */
	private Integer loadMoreData()
	{
		try
		{
			More.fetchBankInfoOptions(this.more);
		}
		catch(NullPointerException npe)
		{
			// A missing value during the fetch becomes code 1, which onPostExecute shows as dialog
			// 3, the same dialog used for a null options map.
			return 1;
		}
		catch (IOException ioException)
		{
			// Read and parse failures share code 2, which onPostExecute shows as dialog 2.
			return 2;
		}
		catch (ParserConfigurationException parserConfigurationException)
		{
			parserConfigurationException.printStackTrace();
			return 2;
		}
		catch (SAXException saxException)
		{
			saxException.printStackTrace();
			return 2;
		}
		return 0;
	}

	protected final Object doInBackground(Object... unused)
	{
			return loadMoreData();
	}

	protected final void onPostExecute(Object result)
	{
		Integer i = (Integer)result;
		if(i == 0)
		{
			if (this.more.bankInfoOptions != null)
			{
				//empty result
				if (this.more.bankInfoOptions.size() == 0)
				{
					//Hide progress dialog
					this.more.progressDialog.dismiss();
					//show error message
					this.more.showDialog(1);
				}
				else
				{
					//only the Options action builds the option rows
					if (this.more.bankInfoOptions.get("nextAction").toString().equalsIgnoreCase("Options"))
					{
						((ScrollView)this.more.findViewById(R.id.MoreMain)).setVisibility(View.VISIBLE);
						this.more.optionsLayout = (LinearLayout)this.more.findViewById(R.id.linear_for_more);

						// Rows are numbered from 1, so j runs from 1 up to and including size. For
						// example, a size of 3 reads BankInfo1, BankInfo2 and BankInfo3.
						Integer size = (Integer)this.more.bankInfoOptions.get("BankInfoSize");
						for (int j = 1; j <= size; j++)
						{
							ArrayList<String> tabInfos = (ArrayList<String>)this.more.bankInfoOptions.get("BankInfo" + j);
							LayoutInflater contentInflater = LayoutInflater.from(this.more);
							// Each row is inflated fresh, so after the loop contentView refers
							// only to the last row.
							this.more.contentView = contentInflater.inflate(R.layout.more_contact_info_row, null);

							((TextView)this.more.contentView.findViewById(R.id.contact_name)).setText(tabInfos.get(1).toString()
									.trim());

							this.more.optionsLayout.addView(this.more.contentView);
							if (j == 1)
							{
								this.more.contentView.findViewById(R.id.view1).setVisibility(View.GONE);
							}

							RelativeLayout tab1 = (RelativeLayout)this.more.contentView.findViewById(R.id.tab1);
							// The tag carries the row's 1-based index, so the single shared
							// listener can tell which entry was tapped.
							tab1.setTag(Integer.valueOf(j)); // assign each tab an id

							tab1.setOnClickListener(this.more.optionClickListener);
						}
					}

					// This is reached even when nextAction is not Options, so the spinner closes
					// when no rows are built.
					this.more.progressDialog.dismiss();
				}
			}
			else
			{
				//Hide progress dialog
				this.more.progressDialog.dismiss();
				this.more.showDialog(3);
			}
		}
		else if(i == 1)
		{
			this.more.progressDialog.dismiss();
			this.more.showDialog(3);
		}
		else if(i == 2)
		{
			this.more.progressDialog.dismiss();
			this.more.showDialog(2);
		}
	}

	protected final void onPreExecute()
	{

		this.more.progressDialog = new ProgressDialog(this.more.getParent());
		this.more.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.more.progressDialog.setMessage(this.more.getString(R.string.Loading));

		this.more.progressDialog.setOnDismissListener(new TaskCancelOnDismissListener(this));

		this.more.progressDialog.show();
	}
}
