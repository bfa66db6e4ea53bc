/*
 * Signs a user in to cash management. onCreate and onResume restore the remember-login switch and
 * the saved user ID from preferences. onClick checks the two fields, stores the switch state and
 * starts a CashManagementLoginTask. performLogin posts an XML request built from a string template
 * and parses the XML reply into the static loginResult map. Errors appear through numbered dialogs
 * from onCreateDialog, and a cookie string kept in the Settings preferences is sent with the
 * request and reset to "null" on Back.
 */
package com.quararo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Handles clicks on the back image and the login image; the two switch buttons use toggleListener
 * instead.
 */
public class CashManagementLogin extends Activity implements View.OnClickListener {

	Button offButton;
	CashManagementLoginTask loginTask = null;
	ImageView loginImage = null;
	private AppState appState = null;
	Button onButton = null;
	EditText usernameField = null;
	private EditText passwordField = null;

	/**
	 * Mirrors a boolean in the cashsettings preferences, which is read again in onCreate, in
	 * onClick before each login and in onResume.
	 */
	private Boolean rememberLogin = false;
	private String savedLoginId = null;
	/**
	 * Read once in onCreate. When the key is absent the default is the literal text "null", the
	 * same text onKeyDown writes, so the Cookie header then ends in "null".
	 */
	private String loginCookies = null;

	AlertDialog.Builder alertBuilder = null;
	private AlertDialog alertDialog = null;
	ProgressDialog progressDialog = null;

	/**
	 * Static, so it outlives this activity. It stays null until the first parse finishes and is
	 * replaced by each successful performLogin.
	 */
	public static HashMap loginResult = null;

	// Shows the "remember login" switch as on.
	static void showRememberOn(CashManagementLogin login) {
		// Exactly one of the two switch buttons shows at a time.
		login.onButton.setVisibility(View.VISIBLE);
		login.offButton.setVisibility(View.GONE);
	}

	// Shows the "remember login" switch as off.
	static void showRememberOff(CashManagementLogin login) {
		login.onButton.setVisibility(View.GONE);
		login.offButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cash_login);
		progressDialog = new ProgressDialog(this);
		appState = AppState.getInstance();
		((TextView) findViewById(R.id.text)).setText(getResources().getString(
				R.string.cashmgt));
		ImageView image = ((ImageView) findViewById(R.id.home_btn));
		image.setBackgroundResource(R.drawable.back_selector);
		image.setOnClickListener(this);
		usernameField = ((EditText) findViewById(R.id.username_Value));
		passwordField = ((EditText) findViewById(R.id.password_Value));
		loginImage = ((ImageView) findViewById(R.id.login));
		loginImage.setOnClickListener(this);
		loginImage.setEnabled(true);
		offButton = (Button) findViewById(R.id.off);
		onButton = (Button) findViewById(R.id.on);
		offButton.setOnClickListener(toggleListener);
		onButton.setOnClickListener(toggleListener);
		// The default "null" is a four-letter string, not a null reference.
		loginCookies = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE)
				.getString(getString(R.string.Login_Cookies), "null");
		SharedPreferences options = getSharedPreferences(
				getString(R.string.cashsettings), MODE_PRIVATE);
		rememberLogin = options.getBoolean(getString(R.string.onoff), false);
		// savedLoginId is its own default, so on first creation this yields null when no ID was
		// stored.
		savedLoginId = options.getString(
				getString(R.string.SettingsLoginID), savedLoginId);

		// When the switch is off, the name field is cleared instead of being prefilled.
		if (!rememberLogin) {
			usernameField.setText("");
			onButton.setVisibility(View.GONE);
			offButton.setVisibility(View.VISIBLE);
		} else if (rememberLogin) {
			onButton.setVisibility(View.VISIBLE);
			offButton.setVisibility(View.GONE);
			usernameField.setText(savedLoginId);
		}
		alertBuilder = new AlertDialog.Builder(this);
		alertDialog = alertBuilder.create();
		usernameField
				.setOnEditorActionListener(new CashLoginEditorActionListener(
						this));
		passwordField.setOnEditorActionListener(new CashLoginEditorListener(
				this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each id gets its own listener class, built with this activity. onClick shows 1 for empty
		// fields and 2 when no network is found; any other id returns null.
		switch (id) {
		case 1:
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.small_mea_icon)
					.setTitle("Login Error")
					.setMessage("Enter User ID and/or Password.")
					.setPositiveButton("Ok",
							new CashManagementEnableListener(this)).create();
		case 3:
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.small_mea_icon)
					.setTitle("Login Error")
					.setMessage("Request Failed! Please Try Again.")
					.setPositiveButton("Ok",
							new CashManagementEnableDialogListener(this))
					.create();
		case 2:
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.small_mea_icon)
					.setTitle("Alert")
					.setMessage(
							"Wireless network is not available.Please try again later.")
					.setPositiveButton("Dismiss",
							new CashManagementDismissFinishListener(this))
					.create();
		case 4:
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.small_mea_icon)
					.setTitle("Login Error")
					.setMessage("Invalid User ID and/or Password.")
					.setPositiveButton("Ok",
							new CashManagementRetryListener(this)).create();
		case 5:
			return new AlertDialog.Builder(this).setIcon(R.drawable.small_mea_icon)
					.setTitle("Alert").setMessage("No Data.")
					.setPositiveButton("Ok",
							new CashManagementFinishListener(this)).create();
		}
		return null;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press, not auto-repeats, resets the stored cookie to
		// "null" before normal handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			SharedPreferences.Editor editor = getSharedPreferences(
					getString(R.string.Settings), MODE_PRIVATE).edit();
			editor.putString(getString(R.string.Login_Cookies), "null");
			editor.commit();
		}
		// The key event always reaches the superclass, so Back keeps its normal handling after the
		// reset.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Any exception in the body leaves through sneakyThrow unchanged, so callers see the original
	 * type. The previous loginResult stays in place when the request or parse fails.
	 */
	protected void performLogin() throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		try {

			Log.i("LoginMEARequest", ":::");
			// Trimmed and HTML-encoded so markup characters can't break the XML template; for
			// example a&b becomes a&amp;b.
			String userId = TextUtils.htmlEncode(usernameField.getText().toString(). trim());
			
			String password = TextUtils.htmlEncode(passwordField.getText().toString(). trim());
			
			// String.replace swaps every occurrence of each placeholder, not just the first.
			String request = getString(R.string.CMLoginMain).replace(getString(R.string.UserIDReplace), userId).replace(getString(R.string.PasswordReplace), password);
			// execute blocks until the server answers, so this method must not run on the main
			// thread.
			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(getString(R.string.WebService));
			StringEntity se;
			se = new StringEntity(request, "UTF-8");
			httppost.setHeader(getString(R.string.SOAPAction),
					getString(R.string.CMLoginPost));
			httppost.setHeader(getString(R.string.ContentType),
					getString(R.string.charset));
			// The header value is the ASPNETCookieOut resource text followed directly by the
			// stored cookie string.
			httppost.setHeader(
					getString(R.string.Cookie),
					new StringBuilder(String.valueOf(
							getString(R.string.ASPNETCookieOut))).append(
							loginCookies).toString());
			httppost.setEntity(se);
			BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient
					.execute(httppost);

			InputStream in = httpResponse.getEntity().getContent();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Do not resolve external entities in the server response
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			ResponseParser myParser = new ResponseParser();

			// ResponseParser is given these element names through setTags before parsing starts.
			ArrayList<String> tags = new ArrayList<String>();

			tags.add(getString(R.string.AcctListing));
			tags.add(getString(R.string.sessionID));
			tags.add(getString(R.string.nextAction));
			tags.add(getString(R.string.question1));
			tags.add(getString(R.string.question2));
			tags.add(getString(R.string.question3));
			tags.add(getString(R.string.Account));
			tags.add(getString(R.string.Balance));
			tags.add(getString(R.string.Options));
			tags.add(getString(R.string.HasTransactions));
			tags.add(getString(R.string.CanTransfer));
			tags.add(getString(R.string.AccountIndex));
			tags.add(getString(R.string.Type));
			tags.add(getString(R.string.Options2));
			tags.add(getString(R.string.Details));

			myParser.setTags(tags);
			xr.setContentHandler(myParser);

			// The whole body is read into memory first so its length can be logged; the loop ends
			// when read returns -1 at end of stream.
			StringBuilder sb = new StringBuilder();
			Reader reader = new InputStreamReader(in, "UTF-8");
			char[] buf = new char[512];
			int len = 0;
			while ((len = reader.read(buf, 0, buf.length)) > 0) {

				// The stream is decoded once as UTF-8, then re-encoded as UTF-8 for parsing.
				sb.append(buf, 0, len);

			}

			
			Log.i(getClass().getSimpleName(), "XML data length:::" + sb.length());
			
			xr.parse(new InputSource(new ByteArrayInputStream(sb.toString()
					.getBytes("UTF-8"))));

			// Stored only after the parse finishes without an exception.
			loginResult = myParser.getValues();		
			Log.i(getClass().getSimpleName(),":::"+(loginResult == null ? 0 : loginResult.size()));
		} catch (Throwable thrown) {
			// sneakyThrow never returns; the throw keyword only tells the compiler that this block
			// ends here.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Built when the instance is constructed, so it already exists when onCreate attaches it to
	 * both switch buttons.
	 */
	private android.view.View.OnClickListener toggleListener = new CashManagementSwitchListener(
			this);

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_btn:
			finish();
			break;
		case R.id.login:
			// The keyboard is hidden before validation, so it is also gone when an error dialog
			// appears.
			InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			input.hideSoftInputFromWindow(loginImage.getWindowToken(), 0);
			// Input made only of whitespace counts as empty because of the trim.
			if ((usernameField.getText().toString().trim().equalsIgnoreCase(""))
					|| (passwordField.getText().toString().trim()
							.equalsIgnoreCase(""))) {
				showDialog(1);
				return;
			}
			if (AppState.isNetworkAvailable(this)) {
				// The preference, not the visible button, decides the state. When it is on, the
				// current user ID is saved for the next screen; when it is off, the saved ID is
				// cleared.
				SharedPreferences options = getSharedPreferences(
						getString(R.string.cashsettings), MODE_PRIVATE);
				rememberLogin = options.getBoolean(getString(R.string.onoff),
						false);
				savedLoginId = options.getString(
						getString(R.string.SettingsLoginID), savedLoginId);
				if (!rememberLogin) {
					onButton.setVisibility(View.GONE);
					offButton.setVisibility(View.VISIBLE);
					SharedPreferences.Editor editor = getSharedPreferences(
							getString(R.string.cashsettings), MODE_PRIVATE).edit();
					editor.putBoolean(getString(R.string.onoff), false);
					editor.putString(getString(R.string.SettingsLoginID), "");
					editor.commit();
				} else if (rememberLogin) {
					onButton.setVisibility(View.VISIBLE);
					offButton.setVisibility(View.GONE);
					SharedPreferences.Editor editor = getSharedPreferences(
							getString(R.string.cashsettings), MODE_PRIVATE).edit();
					editor.putBoolean(getString(R.string.onoff), true);
					editor.putString(getString(R.string.SettingsLoginID),
							usernameField.getText().toString().trim());
					editor.commit();
				}

				// A new task is made for each click, since an AsyncTask instance can run only
				// once.
				loginTask = new CashManagementLoginTask(this);
				loginTask.execute();
				return;
			}

			showDialog(2);
		}
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Either condition alone is enough, so any RESULT_OK from a child closes this screen with
		// RESULT_OK too.
		if ((requestCode == 50) || (resultCode == Activity.RESULT_OK)) {
			Intent intent = getIntent();
			intent.setFlags(100);
			// setFlags replaces every flag already set on the intent, so this value is the one
			// that remains.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(Activity.RESULT_OK, intent);
			finish();
			return;
		}

	}

	/**
	 * When the progress dialog is still showing, resume only dismisses it and keeps the typed
	 * fields. Otherwise the fields are reset from preferences, the password is cleared and the
	 * login image is enabled again.
	 */
	protected void onResume() {
		super.onResume();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		} else {
			SharedPreferences options = getSharedPreferences(
					getString(R.string.cashsettings), MODE_PRIVATE);
			rememberLogin = options.getBoolean(getString(R.string.onoff),
					false);
			savedLoginId = options.getString(
					getString(R.string.SettingsLoginID), savedLoginId);
			if (!rememberLogin) {
				usernameField.setText("");
				onButton.setVisibility(View.GONE);
				offButton.setVisibility(View.VISIBLE);
			} else if (rememberLogin) {
				onButton.setVisibility(View.VISIBLE);
				offButton.setVisibility(View.GONE);
				usernameField.setText(savedLoginId);
			}
			// The password is always cleared on this path, so the user has to type it again.
			passwordField.setText("");
			passwordField.clearFocus();
			loginImage.setEnabled(true);
		}

	}

	// Rethrows any throwable unchecked, so callers need no throws clause.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generic casts are erased, so nothing is checked at runtime, and the compiler infers T as
		// an unchecked type at the call.
		throw (T) thrown;
	}

}
