/*
 * Loads account details off the UI thread behind a spinner, then lists them on the Info screen.
 * doInBackground calls Info.loadDetails and maps exceptions to codes 0, 1 and 2. onPostExecute
 * reads the shared Info.details map and draws one inflated row per numbered detail entry. It shows
 * a numbered Info dialog or a login-failure alert otherwise. The progress dialog, container, row
 * view and separator are fields shared with Info.
 */
package com.quararo.accounts;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararo.R;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class InfoLoadTask extends AsyncTask<Object, Object, Object>
{
	final Info info;

	public InfoLoadTask(final Info info)
	{
		this.info = info;
	}

	@Override
	protected final void onPreExecute()
	{
		Log.i("Info Parent ", info.getParent().toString());
		// The dialog is attached to the parent activity, and its dismissal is tied to
		// InfoLoadDismissListener.
		info.progressDialog = new ProgressDialog(info.getParent());
		info.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		info.progressDialog.setMessage(info.getString(R.string.Loading));
		info.progressDialog.setOnDismissListener
		(
			new InfoLoadDismissListener(this)
		);
		info.progressDialog.show();
	}

	@Override
	protected final Object doInBackground(final Object... params)
	{
		return loadInfo();
	}

	@Override
	protected final void onPostExecute(final Object loadResult)
	{
		Integer load = (Integer)loadResult;
		if(load == 0)
		{
			if(info.details != null)
			{
				// An empty map shows dialog 1. The spinner is closed afterwards by the shared
				// dismiss at the end of this branch.
				if(info.details.size() == 0)
					info.showDialog(1);
				else if(info.details.get(info.getString(R.string.nextAction)).toString().
						equalsIgnoreCase(info.getString(R.string.AcctDetails)))
				{
					((ScrollView)info.findViewById(R.id.info_main)).setVisibility(View.VISIBLE);
					((TextView)info.findViewById(R.id.account_name)).setText(info.accountName.trim());

					// With no DetailsSize key, no rows are drawn and no error dialog appears.
					Integer detailSize = (Integer)info.details.get("DetailsSize");
					if(detailSize != null)
					{
						if(detailSize.intValue() == 0)
						{
							info.progressDialog.dismiss();
							info.showDialog(3);
						}
						else
						{
							info.container=(LinearLayout)info.findViewById(R.id.linear_account);
							info.container.removeAllViews();
							for(int index=1; index <= detailSize.intValue(); index++)
							{
								LayoutInflater inflater=LayoutInflater.from(info);
								info.view=inflater.inflate(R.layout.info_row, null);
								TextView titleText=(TextView)info.view.findViewById(R.id.title);
								TextView valueText=(TextView)info.view.findViewById(R.id.title_value);

								info.separator = info.view.findViewById(R.id.view);
								// The first row's separator stays invisible but keeps its space,
								// so separators appear only between rows.
								if(index == 1)
								{
									info.separator.setVisibility(View.INVISIBLE);
								}
								else
								{
									info.separator.setVisibility(View.VISIBLE);
								}
								// Each detail is a title and a value joined by a tilde. For
								// example, "Type~Savings" gives the title Type and the value
								// Savings.
								String detailParts[]=
									info.details.get(info.getString(R.string.Details)+index).
										toString().trim().split("~");
								titleText.setText(detailParts[0].trim());
								// A detail without a tilde, or with more than one, leaves the
								// value text unset.
								if(detailParts.length == 2)
									valueText.setText(detailParts[1].trim());
								info.container.addView(info.view);
							}
						}
					}
				}
				else if(info.details.get(info.getString(R.string.nextAction)).toString().
						equalsIgnoreCase(info.getString(R.string.loginfailure)))
				{
					info.dialogBuilder.setMessage("Login Failure");
					info.dialogBuilder.setPositiveButton("Ok", new InfoLoginFailureListener(this)).show();
				}
				// Reached on every non-null map path, including the empty and login-failure cases,
				// so the spinner always closes.
				info.progressDialog.dismiss();
			}
			else
			{
				info.progressDialog.dismiss();
				info.showDialog(3);
			}
		}
		// These are separate ifs, but only the branch matching load's single value runs.
		if (load == 1)
		{
			info.progressDialog.dismiss();
			info.showDialog(3);
		}
		if(load == 2)
		{
			info.progressDialog.dismiss();
			info.showDialog(2);
		}
	}

	/**
	 * NullPointerException gives 1. Network and XML parser or configuration failures give 2. Any
	 * other exception propagates.
	 */
	private Integer loadInfo()
	{
		try
		{
			info.loadDetails();
		}
		catch (NullPointerException exception)
		{
			Log.e("DEBUG", "Exception onEnter doInBackground " + exception.toString());
			return 1;
		}
		catch (IOException exception)
		{
			Log.e("DEBUG", "Low network "+ exception.toString());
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
