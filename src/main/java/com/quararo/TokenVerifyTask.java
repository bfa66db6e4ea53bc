/*
 * Sends the token request from TokenVerify on a background thread and routes by the nextAction in
 * the instance field responseData. A new spinner is shown and submitButton is disabled during the
 * call, and doInBackground maps the outcome to a status. onPostExecute re-enables the button and
 * stores tokenVerify.cookie in the Settings preferences for any non-empty reply. It then opens
 * MEABottomTabs, CashManagementLogin or MultiFactor, shows a numbered dialog, or builds an alert
 * from the reply's detail lines, and each branch closes the spinner itself.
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

final class TokenVerifyTask extends AsyncTask {
	final TokenVerify tokenVerify;

	TokenVerifyTask(TokenVerify tokenVerify)
	{
		super();
		this.tokenVerify = tokenVerify;
	}

	protected void onPreExecute()
	{
		// A new dialog is made on each run and stored on the activity, replacing any earlier one,
		// so the dismiss calls in onPostExecute reach this instance.
		tokenVerify.progressDialog = new ProgressDialog(tokenVerify);
		tokenVerify.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		tokenVerify.progressDialog.setMessage(tokenVerify.getString(R.string.Loading));
		tokenVerify.progressDialog.setOnDismissListener(new ButtonResetDismissListener(this));
		tokenVerify.progressDialog.show();
		// Stays disabled until onPostExecute, preventing a second submission during the request.
		tokenVerify.submitButton.setEnabled(false);
	}

	protected Object doInBackground(Object params[])
	{
		try
		{
			// The status is 1 for a NullPointerException, 2 for network or XML parser failures,
			// and 0 when this returns normally.
			tokenVerify.sendTokenRequest();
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
			// Re-enabled before branching, so every reply path leaves the button usable; null and
			// empty replies end in dialog 5.
			tokenVerify.submitButton.setEnabled(true);
			if(tokenVerify.responseData!=null)
			{
				if(tokenVerify.responseData.size()==0)
				{
					tokenVerify.progressDialog.dismiss();
					tokenVerify.showDialog(5);
				}
				else
				{
					// The cookie is stored for any non-empty reply, whichever branch follows;
					// commit runs synchronously on the UI thread.
					SharedPreferences settings = tokenVerify.getSharedPreferences(tokenVerify.getString(R.string.Settings), Context.MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = settings.edit();
					Log.i("","=========mLogin_Cookies==========");
					prefEditor.putString(tokenVerify.getString(R.string.Login_Cookies), tokenVerify.cookie);
					prefEditor.commit();


					// Branches compare nextAction, ignoring case, with string resources in turn; a
					// reply without nextAction fails at toString.
					if((tokenVerify.responseData.get(tokenVerify.getString(R.string.nextAction))).toString().equalsIgnoreCase(tokenVerify.getString(R.string.AcctListing)))
					{
						Intent intent = new Intent();
						intent.setClass(tokenVerify, MEABottomTabs.class);
						tokenVerify.startActivityForResult(intent, 50);
						tokenVerify.progressDialog.dismiss();
					}
					else if((tokenVerify.responseData.get(tokenVerify.getString(R.string.nextAction))).toString().equalsIgnoreCase(tokenVerify.getString(R.string.loginfailure)))
					{
						tokenVerify.progressDialog.dismiss();
						tokenVerify.showDialog(3);
					}
					else if((tokenVerify.responseData.get(tokenVerify.getString(R.string.nextAction))).toString().equalsIgnoreCase(tokenVerify.getString(R.string.Message)))
					{
						tokenVerify.progressDialog.dismiss();
						// With DetailsSize 2, the alert text is Details1, a blank line, then
						// Details2: each entry is trimmed and two newlines are appended, and the
						// final trim drops the last pair. A count of 0 falls back to dialog 3.
						Integer sizeOfMessage = (Integer) tokenVerify.responseData.get("DetailsSize");
						if(sizeOfMessage.intValue()!=0)
						{
							int msgIndex = 1;
							sb = new StringBuffer();
							while(msgIndex<=sizeOfMessage.intValue())
							{
								sb.append(tokenVerify.responseData.get("Details"+msgIndex).toString().trim()+"\n\n");
								msgIndex++;
							}

							tokenVerify.dialogBuilder.setTitle("Login Error");
							tokenVerify.dialogBuilder.setMessage(sb.toString().trim());
							// Ok hands this task to VerifyDismissListener.
							tokenVerify.dialogBuilder.setPositiveButton("Ok", new VerifyDismissListener(this)).show();
						}
						else
						{
							tokenVerify.progressDialog.dismiss();
							tokenVerify.showDialog(3);
						}
					}
					else if((tokenVerify.responseData.get(tokenVerify.getString(R.string.nextAction))).toString().equalsIgnoreCase(tokenVerify.getString(R.string.cashmgmtLogin)))
					{
						Intent intent = new Intent();
						intent.setClass(tokenVerify, CashManagementLogin.class);
						tokenVerify.startActivityForResult(intent, 40);
						tokenVerify.progressDialog.dismiss();
						// This activity finishes right after starting CashManagementLogin, unlike
						// the other launches.
						tokenVerify.finish();
					}
					else if((tokenVerify.responseData.get(tokenVerify.getString(R.string.nextAction))).toString().equalsIgnoreCase(tokenVerify.getString(R.string.rsaToken)))
					{
						tokenVerify.progressDialog.dismiss();
						// A repeated rsaToken reply shows dialog 4 instead of reopening this
						// screen.
						tokenVerify.showDialog(4);
					}
					else if((tokenVerify.responseData.get(tokenVerify.getString(R.string.nextAction))).toString().equalsIgnoreCase(tokenVerify.getString(R.string.multiFactor)))
					{
						Intent intent = new Intent();
						// Questions are passed as extras keyed by the question1 to question3
						// resources; any missing entry throws at toString.
						intent.putExtra(tokenVerify.getString(R.string.question1), tokenVerify.responseData.get(tokenVerify.getString(R.string.question1)).toString());
						intent.putExtra(tokenVerify.getString(R.string.question2), tokenVerify.responseData.get(tokenVerify.getString(R.string.question2)).toString());
						intent.putExtra(tokenVerify.getString(R.string.question3), tokenVerify.responseData.get(tokenVerify.getString(R.string.question3)).toString());
						intent.setClass(tokenVerify, MultiFactor.class);
						tokenVerify.startActivityForResult(intent, 40);
						tokenVerify.progressDialog.dismiss();
					}
					else
					{
						tokenVerify.progressDialog.dismiss();
						Toast.makeText(tokenVerify, "dont know what to display", 1000).show();
					}
				}

			}
			else
			{
				tokenVerify.progressDialog.dismiss();
				tokenVerify.showDialog(5);
			}
		}
		else if(res.intValue() == 1)
		{
			// Error statuses close the spinner and show dialog 4 for status 1 or dialog 2 for
			// status 2, then re-enable the button.
			tokenVerify.progressDialog.dismiss();
			tokenVerify.showDialog(4);
			tokenVerify.submitButton.setEnabled(true);
		}
		else if(res.intValue() == 2)
		{
			tokenVerify.progressDialog.dismiss();
			tokenVerify.showDialog(2);
			tokenVerify.submitButton.setEnabled(true);
		}
	}


}
