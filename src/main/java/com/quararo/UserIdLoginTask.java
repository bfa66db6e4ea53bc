/*
 * Sends the user-ID login request off the UI thread and routes the user by the reply. onPreExecute
 * shows a spinner, hooks LoginDismissListener to it and disables the login button. doInBackground
 * calls login() to turn userId.sendLoginRequest() into a result code. onPostExecute reads that
 * code and the static UserID.responseData map to open the next activity or show a dialog. Each
 * dismiss of the progress dialog also runs LoginDismissListener, which re-enables the button and
 * calls cancel(true) on userId.loginTask.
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
final class UserIdLoginTask extends AsyncTask {
	
	/**
	 * UserID activity holding the session id, the progress dialog, the dialog builder and the
	 * login button this task uses.
	 */
	final UserID userId;

	/**
 * Login.
 *
 * @return the integer
 */
private Integer login() {
		// The codes are 0 when the request returns normally, 1 for a NullPointerException, and 2
		// for IO or XML parser failures. Any other exception propagates.
		try {
			userId.sendLoginRequest();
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
	 * @param userId
	 *            the user ID activity
	 */
	UserIdLoginTask(UserID userId){
		this.userId = userId;
	}
	
	/**
	 * Perform login in the background.
	 */
	@Override
	protected Object doInBackground(Object... args) {
		// Runs on a worker thread. The returned Integer is handed to onPostExecute on the UI
		// thread.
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
		Integer result = (Integer) taskResult;
		
		final StringBuffer sb = new StringBuffer();
		
		// Success re-enables the button before the reply is examined.
		if (result == 0) {
			userId.loginButton.setEnabled(true);
			
			// The reply is read from the static UserID.responseData, not from this activity
			// instance. Null and empty both lead to dialog id 5.
			if (UserID.responseData != null) {
				if (UserID.responseData.size() == 0) {
					userId.progressDialog.dismiss();
					userId.showDialog(5);
				} else {
			
					final SharedPreferences.Editor editor = userId.getSharedPreferences(
							userId.getString(R.string.Settings), Context.MODE_PRIVATE).edit();

					
					Log.i("", "=========mLogin_Cookies==========");
					// The session id is stored under the Login_Cookies key in the private Settings
					// preferences before any routing.
					editor.putString(userId.getString(R.string.Login_Cookies), userId.sessionId);
					editor.commit();
					
					// nextAction is matched case-insensitively against string resources in this
					// order, and the first match is taken.
					if ((UserID.responseData.get(userId.getString(R.string.nextAction)).toString())
							.equalsIgnoreCase(userId.getString(R.string.AcctListing))) {
						
						Intent MEAActTopScreen = new Intent();
						MEAActTopScreen.setClass(userId, MEABottomTabs.class);
						userId.startActivityForResult(MEAActTopScreen, 50);
						userId.progressDialog.dismiss();
						
					} else if ((UserID.responseData.get(userId.getString(R.string.nextAction)).toString())
							.equalsIgnoreCase(userId.getString(R.string.loginfailure))) {
					
						userId.progressDialog.dismiss();
						userId.showDialog(3);
						
					} else if ((UserID.responseData.get(userId.getString(R.string.nextAction)).toString())
							.equalsIgnoreCase(userId.getString(R.string.Message))) {
						
						userId.progressDialog.dismiss();
						// DetailsSize counts the Details1 to DetailsN entries. With size 2 and
						// entries " Locked " and "Call us", the message becomes "Locked", a blank
						// line, then "Call us", because each entry is trimmed and the trailing
						// newlines are removed by the final trim.
						Integer detailsize = (Integer) UserID.responseData.get("DetailsSize");
						
						if (detailsize.intValue() != 0) {
							for (int i = 1; i <= detailsize.intValue(); i++) {
								sb.append(UserID.responseData.get("Details" + i).toString().trim()
										+ "\n\n");
							}
							userId.dialogBuilder.setTitle("Login Error");
							userId.dialogBuilder.setMessage(sb.toString().trim());
							// The Ok button uses LoginErrorClickListener, whose click action is
							// empty, so pressing it only closes the error dialog.
							userId.dialogBuilder.setPositiveButton("Ok", new LoginErrorClickListener(UserIdLoginTask.this)).show();
						} else {
							userId.progressDialog.dismiss();
							userId.showDialog(3);
						}
					} else if ((UserID.responseData.get(userId.getString(R.string.nextAction)).toString())
							.equalsIgnoreCase(userId.getString(R.string.cashmgmtLogin))) {
						
						Intent cashmgmtlogin = new Intent();
						cashmgmtlogin.setClass(userId, CashManagementLogin.class);
						// Unlike the passphrase task, this branch leaves the UserID activity
						// running under the cash management screen.
						userId.startActivityForResult(cashmgmtlogin, 40);
						userId.progressDialog.dismiss();
						
					} else if ((UserID.responseData.get(userId.getString(R.string.nextAction)).toString())
							.equalsIgnoreCase(userId.getString(R.string.passphrase))) {
						
						Intent pascode = new Intent();
						pascode.setClass(userId, Password.class);
						// The passphrase route opens the Password activity, whose own task is
						// PasswordLoginTask.
						userId.startActivityForResult(pascode, 40);
						userId.progressDialog.dismiss();
						
					} else if ((UserID.responseData.get(userId.getString(R.string.nextAction)).toString())
							.equalsIgnoreCase(userId.getString(R.string.rsaToken))) {
						
						Intent intent = new Intent();
						intent.setClass(userId, TokenVerify.class);
						userId.startActivityForResult(intent, 40);
						userId.progressDialog.dismiss();
						
					} else if ((UserID.responseData.get(userId.getString(R.string.nextAction)).toString())
							.equalsIgnoreCase(userId.getString(R.string.multiFactor))) {
						
						Intent intent = new Intent();
						// Each security question is passed as an extra under the same resource key
						// used in the reply map.
						intent.putExtra(userId.getString(R.string.question1), UserID.responseData.get(userId.getString(R.string.question1)).toString());
						intent.putExtra(userId.getString(R.string.question2), UserID.responseData.get(userId.getString(R.string.question2)).toString());
						intent.putExtra(userId.getString(R.string.question3), UserID.responseData.get(userId.getString(R.string.question3)).toString());
						intent.setClass(userId, MultiFactor.class);
						userId.startActivityForResult(intent, 40);
						userId.progressDialog.dismiss();
						
					} else {
						
						userId.progressDialog.dismiss();
						// An unrecognised nextAction only shows a toast, and the user stays on
						// this screen.
						Toast.makeText(userId, "dont know what to display", 1000).show();
					}
				}
			} else {
				
				userId.progressDialog.dismiss();
				userId.showDialog(5);
			}
		} else if (result == 1) {

			 userId.progressDialog.dismiss();
			 // Code 1 shows dialog id 4, and code 2 below shows dialog id 2.
			 userId.showDialog(4);
			 userId.loginButton.setEnabled(true);
		} else if (result == 2) {

			 userId.progressDialog.dismiss();
			 userId.showDialog(2);
			 userId.loginButton.setEnabled(true);
		}
	}

	@Override
	protected void onPreExecute() {
		// A new progress dialog is created and stored on the activity on every run, so the dismiss
		// calls in onPostExecute act on it.
		userId.progressDialog = new ProgressDialog(userId);
		userId.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		userId.progressDialog.setMessage(userId.getString(R.string.Loading));
		// LoginDismissListener re-enables the button and cancels userId.loginTask whenever this
		// dialog is dismissed, including by onPostExecute.
		userId.progressDialog.setOnDismissListener(new LoginDismissListener(this));
		userId.progressDialog.show();
		// Disabling the button keeps a second request from starting while this one runs.
		userId.loginButton.setEnabled(false);
	}
}
