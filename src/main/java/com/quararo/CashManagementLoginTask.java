/*
 * Runs the cash-management login on a background thread and sends the user on according to the
 * reply. onPreExecute shows the activity's existing progressDialog and disables loginImage.
 * doInBackground calls cashLogin.performLogin and turns its outcome into a status code.
 * onPostExecute, back on the UI thread, reads the static CashManagementLogin.loginResult map and,
 * by its nextAction value, starts another activity, shows a numbered dialog or builds an alert
 * from the reply's detail lines. The activity's progressDialog and alertBuilder are used as they
 * are, so both must exist before execute is called.
 */
package com.quararo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class CashManagementLoginTask extends AsyncTask {
	final CashManagementLogin cashLogin;

	CashManagementLoginTask(CashManagementLogin cashLogin)
	{
		super();
		this.cashLogin = cashLogin;
	}

	protected void onPreExecute()
	{
		cashLogin.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		cashLogin.progressDialog.setMessage(cashLogin.getString(R.string.Loading));
		cashLogin.progressDialog.setOnDismissListener(new ScreenCancelDismissListener(this));
		cashLogin.progressDialog.show();
		// Blocks a second login while this one runs; each status branch in onPostExecute enables
		// it again.
		cashLogin.loginImage.setEnabled(false);
	}

	protected Object doInBackground(Object params[])
	{
		try
		{
			// Status 1 covers a NullPointerException from the login, and status 2 covers network
			// and XML parser failures; other runtime exceptions are not caught here.
			cashLogin.performLogin();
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
		// 0 only means the request returned; whether the login itself succeeded is read from
		// loginResult afterwards.
		return Integer.valueOf(0);
	}

	protected void onPostExecute(Object result)
	{

		Integer res = (Integer)result;
		StringBuffer sb ;

		if(res.intValue() == 0)
		{
			cashLogin.loginImage.setEnabled(true);
			// Null and empty replies both close the spinner and show dialog 5.
			if(CashManagementLogin.loginResult!=null)
			{
				if(CashManagementLogin.loginResult.size()==0)
				{
					cashLogin.progressDialog.dismiss();
					cashLogin.showDialog(5);
				}
				else
				{

					// Each branch fetches nextAction again and compares it, ignoring case, with a
					// string resource, and the first match wins. A reply without that key fails at
					// toString.
					if((CashManagementLogin.loginResult.get(cashLogin.getString(R.string.nextAction))).toString().equalsIgnoreCase(cashLogin.getString(R.string.AcctListing)))
					{
						Intent intent = new Intent();
						intent.setClass(cashLogin, MEABottomTabs.class);
						cashLogin.startActivityForResult(intent, 50);

						cashLogin.progressDialog.dismiss();
					}
					else if((CashManagementLogin.loginResult.get(cashLogin.getString(R.string.nextAction))).toString().equalsIgnoreCase(cashLogin.getString(R.string.loginfailure)))
					{
						cashLogin.progressDialog.dismiss();
						cashLogin.showDialog(3);
					}
					else if((CashManagementLogin.loginResult.get(cashLogin.getString(R.string.nextAction))).toString().equalsIgnoreCase(cashLogin.getString(R.string.Message)))
					{
						cashLogin.progressDialog.dismiss();
						// Message replies give a count under DetailsSize and text under Details1
						// to DetailsN. With DetailsSize 2, the alert shows Details1, a blank line,
						// then Details2: each entry is trimmed and followed by two newlines, and
						// the final trim removes the trailing pair.
						Integer sizeOfMessage = (Integer) CashManagementLogin.loginResult.get("DetailsSize");
						if(sizeOfMessage.intValue()!=0)
						{
							int msgIndex = 1;
							sb = new StringBuffer();
							while(msgIndex<=sizeOfMessage.intValue())
							{
								sb.append(CashManagementLogin.loginResult.get("Details"+msgIndex).toString().trim()+"\n\n");
								msgIndex++;
							}

							cashLogin.alertBuilder.setTitle("Login Error");
							cashLogin.alertBuilder.setMessage(sb.toString().trim());
							// Pressing Ok hands this task to ScreenFinishClickListener.
							cashLogin.alertBuilder.setPositiveButton("Ok", new ScreenFinishClickListener(this)).show();
						}
						else
						{
							// A zero count falls back to dialog 3, the same as a loginfailure
							// reply.
							cashLogin.progressDialog.dismiss();
							cashLogin.showDialog(3);
						}
					}
					else if((CashManagementLogin.loginResult.get(cashLogin.getString(R.string.nextAction))).toString().equalsIgnoreCase(cashLogin.getString(R.string.cashmgmtLogin)))
					{
						cashLogin.progressDialog.dismiss();
						cashLogin.showDialog(4);
					}
					else if((CashManagementLogin.loginResult.get(cashLogin.getString(R.string.nextAction))).toString().equalsIgnoreCase(cashLogin.getString(R.string.rsaToken)))
					{
						Intent intent = new Intent();
						intent.setClass(cashLogin, TokenVerify.class);
						// Request code 40 is shared with the MultiFactor launch below, while the
						// account tabs use 50.
						cashLogin.startActivityForResult(intent, 40);
						cashLogin.progressDialog.dismiss();
					}
					else if((CashManagementLogin.loginResult.get(cashLogin.getString(R.string.nextAction))).toString().equalsIgnoreCase(cashLogin.getString(R.string.multiFactor)))
					{
						Bundle bundle = new Bundle();
						// Each of question1 to question3 must be present, or toString throws
						// before MultiFactor starts.
						bundle.putString("question1", CashManagementLogin.loginResult.get("question1").toString());
						bundle.putString("question2", CashManagementLogin.loginResult.get("question2").toString());
						bundle.putString("question3", CashManagementLogin.loginResult.get("question3").toString());
						Intent intent = new Intent();
						intent.setClass(cashLogin, MultiFactor.class);
						intent.putExtras(bundle);
						cashLogin.startActivityForResult(intent, 40);
						cashLogin.progressDialog.dismiss();
					}
					else
					{
						cashLogin.progressDialog.dismiss();
						// For an unrecognised nextAction, the spinner closes and a toast is shown;
						// the button was already re-enabled above.
						Toast.makeText(cashLogin, "dont know what to display", 1000).show();
					}
				}

			}
			else
			{
				cashLogin.progressDialog.dismiss();
				cashLogin.showDialog(5);
			}
		}
		else if(res.intValue() == 1)
		{
			// Status 1 shows dialog 4 and status 2 shows dialog 2, and each re-enables the button
			// after the dialog.
			cashLogin.progressDialog.dismiss();
			cashLogin.showDialog(4);
			cashLogin.loginImage.setEnabled(true);
		}
		else if(res.intValue() == 2)
		{
			cashLogin.progressDialog.dismiss();
			cashLogin.showDialog(2);
			cashLogin.loginImage.setEnabled(true);
		}
	}


}
