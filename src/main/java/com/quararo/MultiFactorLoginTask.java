/*
 * Sends the multi-factor request from MultiFactor on a background thread and routes the user by
 * the nextAction of the reply. A fresh spinner is shown first and loginButton is disabled. On a
 * normal return, both are restored before the reply is examined, and for a non-empty reply
 * multiFactor.cookie is saved to the Settings preferences before any branch runs. Branches can
 * open MEABottomTabs, CashManagementLogin, Password or TokenVerify, show a numbered dialog, or
 * build an alert from the reply's detail lines.
 */
package com.quararo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Same flow as TokenVerifyTask, but it sends MultiFactor's request and reads the static
 * MultiFactor.accountDetails map.
 */
final class MultiFactorLoginTask extends AsyncTask {
	final MultiFactor multiFactor;

	MultiFactorLoginTask(MultiFactor multiFactor)
	{
		super();
		this.multiFactor = multiFactor;
	}

	protected void onPreExecute()
	{
		// A new dialog is created on each run and stored on the activity, replacing any earlier
		// instance, so the later dismiss calls reach the one this task showed.
		multiFactor.progressDialog = new ProgressDialog(multiFactor);
		multiFactor.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		multiFactor.progressDialog.setMessage(multiFactor.getString(R.string.Loading));
		multiFactor.progressDialog.setOnDismissListener(new LoginTaskDismissListener(this));
		multiFactor.progressDialog.show();
		// Stays disabled until onPostExecute, so the request cannot be sent twice at once.
		multiFactor.loginButton.setEnabled(false);
	}

	protected Object doInBackground(Object params[])
	{
		try
		{
			// The outcome becomes a status: 1 for a NullPointerException, 2 for network or XML
			// parser failures, and 0 when the call returns.
			multiFactor.sendMultiFactorRequest();
			Log.i("LoginMEARequest", ":DONE::");
		} catch (NullPointerException npe) {
			Log.e("DEBUG", (new StringBuilder("Exception onEnter doInBackground ")).append(npe.toString()).toString());
			return Integer.valueOf(1);
		}catch(IOException ioException)
		{
			Log.e("DEBUG", (new StringBuilder("Low network ")).append(ioException.toString()).toString());
			return Integer.valueOf(2);
		}catch(SAXException saxException)
		{
			saxException.printStackTrace();
			return Integer.valueOf(2);
		}catch(ParserConfigurationException parserConfigurationException)
		{
			parserConfigurationException.printStackTrace();
			return Integer.valueOf(2);
		}
		return Integer.valueOf(0);
	}

	protected void onPostExecute(Object result)
	{

		Integer res = (Integer)result;
		StringBuffer sb ;

		if(res.intValue() == 0)
		{
			// On status 0, the spinner closes and the button comes back before any branch runs, so
			// the branches below only route.
			multiFactor.progressDialog.dismiss();
			multiFactor.loginButton.setEnabled(true);
			if(MultiFactor.accountDetails!=null)
			{
				if(MultiFactor.accountDetails.size()==0)
				{
					multiFactor.showDialog(5);
				}
				else
				{
					// The cookie is saved for every non-empty reply, even a loginfailure one;
					// commit writes synchronously on the UI thread.
					SharedPreferences settings = multiFactor.getSharedPreferences(multiFactor.getString(R.string.Settings), Context.MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = settings.edit();
					Log.i("","=========mLogin_Cookies==========");
					prefEditor.putString(multiFactor.getString(R.string.Login_Cookies), multiFactor.cookie);
					prefEditor.commit();

					if((MultiFactor.accountDetails.get("nextAction")).toString().equalsIgnoreCase(multiFactor.getString(R.string.AcctListing)))
					{
						Intent intent = new Intent();
						intent.setClass(multiFactor, MEABottomTabs.class);
						multiFactor.startActivityForResult(intent, 50);
					}
					else if((MultiFactor.accountDetails.get(multiFactor.getString(R.string.nextAction))).toString().equalsIgnoreCase(multiFactor.getString(R.string.loginfailure)))
					{
						multiFactor.showDialog(3);
					}
					else if((MultiFactor.accountDetails.get(multiFactor.getString(R.string.nextAction))).toString().equalsIgnoreCase(multiFactor.getString(R.string.Message)))
					{
						// Detail keys here are the Details string resource plus an index. With
						// DetailsSize 3, the lookups use that resource followed by 1, 2 and 3, and
						// the trimmed entries are joined by blank lines.
						Integer sizeOfMessage = (Integer) MultiFactor.accountDetails.get("DetailsSize");
						if(sizeOfMessage.intValue()!=0)
						{
							int msgIndex = 1;
							sb = new StringBuffer();
							while(msgIndex<=sizeOfMessage.intValue())
							{
								sb.append(MultiFactor.accountDetails.get(multiFactor.getString(R.string.Details)+msgIndex).toString().trim()+"\n\n");
								msgIndex++;
							}

							multiFactor.dialogBuilder.setTitle("Login Error");
							multiFactor.dialogBuilder.setMessage(sb.toString().trim());
							// Ok closes the alert through LoginTaskNoOpClickListener.
							multiFactor.dialogBuilder.setPositiveButton("Ok", new LoginTaskNoOpClickListener(this)).show();
						}
						else
						{
							multiFactor.showDialog(3);
						}
					}
					else if((MultiFactor.accountDetails.get(multiFactor.getString(R.string.nextAction))).toString().equalsIgnoreCase(multiFactor.getString(R.string.cashmgmtLogin)))
					{
						Intent intent = new Intent();
						intent.setClass(multiFactor, CashManagementLogin.class);
						// CashManagementLogin, Password and TokenVerify share request code 40; the
						// account tabs use 50.
						multiFactor.startActivityForResult(intent, 40);
					}
					else if((MultiFactor.accountDetails.get(multiFactor.getString(R.string.nextAction))).toString().equalsIgnoreCase(multiFactor.getString(R.string.passphrase)))
					{
						Intent intent = new Intent();
						// Password shows the verification image of this reply from UserID.responseData.
						UserID.responseData = MultiFactor.accountDetails;
						intent.setClass(multiFactor, Password.class);
						multiFactor.startActivityForResult(intent, 40);
					}
					else if((MultiFactor.accountDetails.get(multiFactor.getString(R.string.nextAction))).toString().equalsIgnoreCase(multiFactor.getString(R.string.rsaToken)))
					{
						Intent intent = new Intent();
						intent.setClass(multiFactor, TokenVerify.class);
						multiFactor.startActivityForResult(intent, 40);
					}
					else if((MultiFactor.accountDetails.get(multiFactor.getString(R.string.nextAction))).toString().equalsIgnoreCase(multiFactor.getString(R.string.multiFactor)))
					{
						// A second multiFactor reply shows dialog 4 rather than reopening this
						// screen.
						multiFactor.showDialog(4);
					}
					else
					{
						// An unknown nextAction only shows a toast; the spinner is already gone.
						Toast.makeText(multiFactor, "dont know what to display", 1000).show();
					}
				}

			}
			else
			{
				multiFactor.showDialog(5);
			}
		}
		else if(res.intValue() == 1)
		{
			// Error statuses close the spinner and show dialog 4 for status 1 or dialog 2 for
			// status 2, then re-enable the button.
			multiFactor.progressDialog.dismiss();
			multiFactor.showDialog(4);
			multiFactor.loginButton.setEnabled(true);
		}
		else if(res.intValue() == 2)
		{
			multiFactor.progressDialog.dismiss();
			multiFactor.showDialog(2);
			multiFactor.loginButton.setEnabled(true);
		}
	}
}
