/*
 * Runs the passphrase login request off the UI thread and routes the user by the server's reply.
 * onPreExecute shows a spinner and disables the login button. doInBackground calls login(), which
 * turns the outcome of password.sendLoginRequest() into a code. onPostExecute reads that code and
 * the Password activity's accountDetails map to open the next screen or show a dialog. The
 * progress dialog, the dialog builder and the button live on the Password activity and are shared
 * with it.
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
 *
 * Background task to login.
 *
 */
final class PasswordLoginTask extends AsyncTask {
	
	/**
	 * Activity that owns the request, the reply map, the cookie, the progress dialog and the login
	 * button this task drives.
	 */
	final Password password;

	/**
 * Login.
 *
 * @return the integer
 */
private Integer login() {
		// The codes are 0 when the request returns normally, 1 for a NullPointerException, and 2
		// for network or XML parser failures. Any other exception is not caught here.
		try {
			password.sendLoginRequest();
			Log.i("LoginMEARequest", ":DONE::");
			return 0;
		} catch (NullPointerException e) {
			Log.e("DEBUG", "Exception onEnter doInBackground " + e.toString());
			return 1;
		} catch (IOException e) {
			Log.e("DEBUG", "Low network " + e.toString());
			return 2;
		} catch (SAXException e) {
			e.printStackTrace();
			return 2;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return 2;
		}
	}

	/**
	 * Instantiate the async task.
	 *
	 * @param password
	 *            the password
	 */
	PasswordLoginTask(Password password){
		this.password = password;
	}
	
	/**
	 * Perform login in the background.
	 */
	@Override
	protected Object doInBackground(Object... args) {
		// Runs on a background thread. The Integer code it returns becomes onPostExecute's
		// argument.
		return login();
	}

	/**
	 * On returning from background, show result.
	 * 
	 * @param taskResult
	 *            the result
	 */
	@Override
	protected void onPostExecute(Object taskResult) {
		// Runs on the UI thread after doInBackground, so views and dialogs may be touched here.
		Integer result = (Integer) taskResult;
		
		final StringBuffer sb = new StringBuffer();
		
		if (result == 0) {
			// On success the button is re-enabled first, whatever the reply turns out to say.
			password.loginButton.setEnabled(true);
			
			// A null reply map and an empty one are handled the same way: the progress dialog is
			// dismissed and dialog id 5 is shown.
			if (password.accountDetails != null) {
				if (password.accountDetails.size() == 0) {
					password.progressDialog.dismiss();
					password.showDialog(5);
				} else {
			
					// The cookie is saved to the private Settings preferences before routing, so
					// it is stored whichever screen comes next.
					final SharedPreferences.Editor editor = password.getSharedPreferences(
							password.getString(R.string.Settings), Context.MODE_PRIVATE).edit();

					
					Log.i("", "=========mLogin_Cookies==========");
					editor.putString(password.getString(R.string.Login_Cookies), password.cookie);
					editor.commit();
					
					// The nextAction entry is compared case-insensitively against string resources
					// in this order, and the first match decides the route.
					if ((password.accountDetails.get(password.getString(R.string.nextAction)).toString())
							.equalsIgnoreCase(password.getString(R.string.AcctListing))) {
						
						Intent MEAActTopScreen = new Intent();
						MEAActTopScreen.setClass(password, MEABottomTabs.class);
						password.startActivityForResult(MEAActTopScreen, 50);
						password.progressDialog.dismiss();
						
					} else if ((password.accountDetails.get(password.getString(R.string.nextAction)).toString())
							.equalsIgnoreCase(password.getString(R.string.loginfailure))) {
					
						password.progressDialog.dismiss();
						password.showDialog(3);
						
					} else if ((password.accountDetails.get(password.getString(R.string.nextAction)).toString())
							.equalsIgnoreCase(password.getString(R.string.Message))) {
						
						password.progressDialog.dismiss();
						// DetailsSize counts the Details1 to DetailsN entries. With size 2 and
						// entries " Locked " and "Call us", each is trimmed and followed by two
						// newlines, and the final trim drops the trailing pair.
						Integer detailsize = (Integer) password.accountDetails.get("DetailsSize");
						
						if (detailsize.intValue() != 0) {
							for (int i = 1; i <= detailsize.intValue(); i++) {
								sb.append(password.accountDetails.get("Details" + i).toString().trim()
										+ "\n\n");
							}
							// The error text goes through the activity's shared dialogBuilder
							// rather than a numbered dialog.
							password.dialogBuilder.setTitle("Login Error");
							password.dialogBuilder.setMessage(sb.toString().trim());
							password.dialogBuilder.setPositiveButton("Ok", new PasswordTaskNoOpClickListener(PasswordLoginTask.this)).show();

						} else {
							password.progressDialog.dismiss();
							password.showDialog(3);
						}
					} else if ((password.accountDetails.get(password.getString(R.string.nextAction)).toString())
							.equalsIgnoreCase(password.getString(R.string.cashmgmtLogin))) {
						
						Intent cashmgmtlogin = new Intent();
						cashmgmtlogin.setClass(password, CashManagementLogin.class);
						password.startActivityForResult(cashmgmtlogin, 40);
						password.progressDialog.dismiss();
						// Among the routes, only the cash management branch also finishes the
						// Password activity.
						password.finish();
						
					} else if ((password.accountDetails.get(password.getString(R.string.nextAction)).toString())
							.equalsIgnoreCase(password.getString(R.string.rsaToken))) {
						
						Intent intent = new Intent();
						intent.setClass(password, TokenVerify.class);
						password.startActivityForResult(intent, 40);
						password.progressDialog.dismiss();
						
					} else if ((password.accountDetails.get(password.getString(R.string.nextAction)).toString())
							.equalsIgnoreCase(password.getString(R.string.multiFactor))) {
						
						Intent intent = new Intent();
						// The three questions are passed as extras keyed by the same resource
						// names used in the reply map.
						intent.putExtra(password.getString(R.string.question1), 
								password.accountDetails.get(password.getString(R.string.question1)).toString() );
						intent.putExtra(password.getString(R.string.question2), 
								password.accountDetails.get(password.getString(R.string.question2)).toString() );
						intent.putExtra(password.getString(R.string.question3), 
								password.accountDetails.get(password.getString(R.string.question3)).toString() );
						intent.setClass(password, MultiFactor.class);
						password.startActivityForResult(intent, 40);
						password.progressDialog.dismiss();
						
					} else {
						
						password.progressDialog.dismiss();
						// An unrecognised nextAction only shows a short toast, and the user stays
						// on this screen.
						Toast.makeText(password, "dont know what to display", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				
				password.progressDialog.dismiss();
				password.showDialog(5);
			}
		} else if (result == 1) {

			 password.progressDialog.dismiss();
			 // Code 1 shows dialog id 4, and code 2 below shows dialog id 2. Both re-enable the
			 // button after the dialog appears.
			 password.showDialog(4);
			 password.loginButton.setEnabled(true);
		} else if (result == 2) {

			 password.progressDialog.dismiss();
			 password.showDialog(2);
			 password.loginButton.setEnabled(true);
		}
	}

	@Override
	protected void onPreExecute() {
		// A new progress dialog is created on each run and stored on the activity, where
		// onPostExecute later dismisses it.
		password.progressDialog = new ProgressDialog(password);
		password.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		password.progressDialog.setMessage(password.getString(R.string.Loading));
		// The dismiss calls in onPostExecute also trigger this TaskCancelDismissListener.
		password.progressDialog.setOnDismissListener(new TaskCancelDismissListener(this));
		password.progressDialog.show();
		// The button stays disabled until onPostExecute re-enables it.
		password.loginButton.setEnabled(false);
	}


}
