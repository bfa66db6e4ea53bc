/*
 * Runs a login request off the main thread and then routes the user by its outcome. onPreExecute
 * shows a spinner and disables the login button. doInBackground calls sendLoginRequest and turns
 * the outcome into a code: 0 for success, 1 for a null pointer, 2 for a network or XML failure.
 * onPostExecute then runs on the main thread and reads the static Login.accountData map filled by
 * that request. Based on its nextAction value, it opens a next screen, shows a dialog or shows a
 * toast.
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

final class LoginTask extends AsyncTask {
	/**
	 * Screen whose progressDialog, loginButton, dialogBuilder and sessionId this task reads and
	 * sets.
	 */
	final Login login;

	LoginTask(final Login login) {
		this.login = login;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		// Stays 0 only if sendLoginRequest returns normally; runtime exceptions other than
		// NullPointerException are not caught here.
		int resp = 0;
		try {
			this.login.sendLoginRequest();
			Log.i("LoginMEARequest", ":DONE::");
		} catch (final NullPointerException npe) {
			Log.e("DEBUG", "Exception onEnter doInBackground "
					+ npe.toString());
			resp = 1;
		} catch (final IOException io) {
			Log.e("DEBUG", "Low network " + io.toString());
			resp = 2;
		} catch (final SAXException e) {
			e.printStackTrace();
			resp = 2;
		} catch (final ParserConfigurationException e) {
			e.printStackTrace();
			resp = 2;
		}
		return Integer.valueOf(resp);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final Integer resp = (Integer) result;
		final StringBuffer sb = new StringBuffer();
		// For code 0 the button is re-enabled before any branching; a null accountData and an
		// empty one both end on dialog 5.
		if (resp.intValue() == 0) {
			this.login.loginButton.setEnabled(true);
			if (Login.accountData != null) {
				if (Login.accountData.size() == 0) {
					this.login.progressDialog.dismiss();
					this.login.showDialog(5);
				} else {
					// With data present, the session ID is saved under the Login_Cookies key in
					// the Settings preferences before any navigation happens.
					final SharedPreferences pref = this.login
							.getSharedPreferences(this.login
									.getString(R.string.Settings), Context.MODE_PRIVATE);
					final SharedPreferences.Editor editor = pref.edit();
					editor.putString(this.login
							.getString(R.string.Login_Cookies),
							this.login.sessionId);
					editor.commit();
					// Each branch compares nextAction case-insensitively with a string resource,
					// and the first match wins; accountData must hold a nextAction entry, since
					// toString is called on it.
					if (Login.accountData.get(this.login
							.getString(R.string.nextAction))
							.toString()
							.equalsIgnoreCase(
									this.login.getString(R.string.AcctListing))) {
						final Intent loginIntent = new Intent();
						loginIntent
								.setClass(this.login, MEABottomTabs.class);
						// The account listing tabs use request code 50; the three other screens
						// started below all use 40.
						this.login.startActivityForResult(loginIntent,
								50);
						this.login.progressDialog.dismiss();
					}
					else if (Login.accountData
							.get(
									this.login
											.getString(R.string.nextAction))
							.toString()
							.equalsIgnoreCase(
									this.login
											.getString(R.string.loginfailure))) {
						this.login.progressDialog.dismiss();
						this.login.showDialog(3);
					}
					else if (Login.accountData
							.get(
									this.login
											.getString(R.string.nextAction))
							.toString()
							.equalsIgnoreCase(
									this.login.getString(R.string.Message))) {
						this.login.progressDialog.dismiss();
						// DetailsSize is the count stored by the parser. For example, 2 appends
						// Details1 and Details2, each trimmed and followed by a blank line, and
						// the final trim drops the trailing newlines.
						final Integer detailsSize = (Integer) Login.accountData
								.get("DetailsSize");
						if (detailsSize.intValue() != 0) {
							for (int i = 1; i <= detailsSize.intValue(); i++) {
								sb.append(Login.accountData.get(
										"Details" + i).toString()
										.trim()
										+ "\n\n");
							}
							this.login.dialogBuilder.setTitle("Login Error");
							this.login.dialogBuilder.setMessage(sb.toString()
									.trim());
							// The Ok button is handled by LoginFlowClickListener, which is given
							// this task.
							this.login.dialogBuilder.setPositiveButton("Ok",
									new LoginFlowClickListener(this)).show();

						} else {
							// Zero details falls back to the generic dialog 3, the same one used
							// for a login failure.
							this.login.progressDialog.dismiss();
							this.login.showDialog(3);
						}
					} else if (Login.accountData
							.get(
									this.login
											.getString(R.string.nextAction))
							.toString()
							.equalsIgnoreCase(
									this.login
											.getString(R.string.cashmgmtLogin))) {
						// The cash management and RSA token screens are started the same way; only
						// the target class differs.
						final Intent loginIntent = new Intent();
						loginIntent.setClass(this.login,
								CashManagementLogin.class);
						this.login.startActivityForResult(loginIntent,
								40);
						this.login.progressDialog.dismiss();
					} else if (Login.accountData
							.get(
									this.login
											.getString(R.string.nextAction))
							.toString()
							.equalsIgnoreCase(
									this.login.getString(R.string.rsaToken))) {
						final Intent loginIntent = new Intent();
						loginIntent.setClass(this.login, TokenVerify.class);
						this.login.startActivityForResult(loginIntent,
								40);
						this.login.progressDialog.dismiss();
					} else if (Login.accountData
							.get(
									this.login
											.getString(R.string.nextAction))
							.toString()
							.equalsIgnoreCase(
									this.login.getString(R.string.multiFactor))) {
						final Intent loginIntent = new Intent();
						// Each of the three questions is read from accountData and passed as an
						// extra under the same resource key used to read it, so each must be
						// present in the map.
						loginIntent.putExtra(this.login
								.getString(R.string.question1), Login.accountData
								.get(
										this.login
												.getString(R.string.question1))
								.toString());
						loginIntent.putExtra(this.login
								.getString(R.string.question2), Login.accountData
								.get(
										this.login
												.getString(R.string.question2))
								.toString());
						loginIntent.putExtra(this.login
								.getString(R.string.question3), Login.accountData
								.get(
										this.login
												.getString(R.string.question3))
								.toString());
						loginIntent.setClass(this.login, MultiFactor.class);
						this.login.startActivityForResult(loginIntent,
								40);
						this.login.progressDialog.dismiss();
					} else {
						this.login.progressDialog.dismiss();
						// Unrecognised nextAction only shows a toast.
						Toast.makeText(this.login, "dont know what to display",
								1000).show();
					}
				}
			} else {
				this.login.progressDialog.dismiss();
				this.login.showDialog(5);
			}
		} else if (resp.intValue() == 1) {
			// Codes 1 and 2 differ only in the dialog shown; both dismiss the spinner and
			// re-enable the button.
			this.login.progressDialog.dismiss();
			this.login.showDialog(4);
			this.login.loginButton.setEnabled(true);
		} else if (resp.intValue() == 2) {
			this.login.progressDialog.dismiss();
			this.login.showDialog(2);
			this.login.loginButton.setEnabled(true);
		}
	}

	@Override
	protected final void onPreExecute() {
		// A new spinner is made for each run and stored on the screen, where onPostExecute later
		// dismisses it; LoginFlowDismissListener handles its dismissal.
		this.login.progressDialog = new ProgressDialog(this.login);
		this.login.progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.login.progressDialog.setMessage(this.login.getString(R.string.Loading));
		this.login.progressDialog.setOnDismissListener(new LoginFlowDismissListener(this));
		this.login.progressDialog.show();
		// Disabled while the request runs; each of the three result codes re-enables it in
		// onPostExecute.
		this.login.loginButton.setEnabled(false);
	}
}
