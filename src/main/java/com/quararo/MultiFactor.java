/*
 * Runs the security-question step of a login. onCreate reads up to three question texts from the
 * launching intent's extras and shows a row for each. The login button checks that every shown
 * question has a non-blank answer before starting MultiFactorLoginTask. sendMultiFactorRequest
 * puts the answers and the cookie saved in shared preferences into a SOAP request, posts it, and
 * parses the reply with ResponseParser into the static accountDetails map. onCreateDialog builds
 * the error and alert dialogs by id, and onActivityResult closes this screen with RESULT_OK when a
 * started activity reports back.
 */
package com.quararo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.HTTP;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class MultiFactor extends Activity implements OnClickListener {


	/* Declarations */
	MultiFactorLoginTask loginTask = null;
	ImageView loginButton = null;
	private AppState appState = null;
	/**
	 * Session cookie value loaded from preferences in onCreate. When none was stored it holds the
	 * text "null", which is then appended as-is to the Cookie header.
	 */
	String cookie = null;
	AlertDialog.Builder dialogBuilder = null;
	private AlertDialog dialog = null;
	ProgressDialog progressDialog = null;
	/**
	 * Static, so the parsed reply outlives this activity and stays readable from other classes
	 * until the next sendMultiFactorRequest replaces it; it is null until the first parse.
	 */
	public static HashMap accountDetails = null;
	EditText answer1Field = null;
	EditText answer2Field = null;
	EditText answer3Field = null;
	private TextView question1View = null;
	private TextView question2View = null;
	private TextView question3View = null;
	private RelativeLayout tab1Layout = null;
	private RelativeLayout tab2Layout = null;
	private RelativeLayout tab3Layout = null;
	
	private String question1 = null;
	private String question2 = null;
	private String question3 = null;
	/**
	 * These flags are set in onCreate only for questions whose text is non-blank. onClick checks
	 * an answer field only when its flag is true.
	 */
	private boolean hasQuestion1 = false;
	private boolean hasQuestion2 = false;
	private boolean hasQuestion3 = false;


	
	/* method to send request and response */
	protected final void sendMultiFactorRequest() throws IOException, ParserConfigurationException, SAXException {

		// Does blocking network I/O, so it must run off the UI thread; MultiFactorLoginTask is what
		// calls it here. Each answer is trimmed and HTML-encoded before it goes into the XML
		// template, so characters like < or & cannot break the request. An unanswered question
		// puts an empty string in its placeholder.
		Log.i("LoginMEARequest", ":::");
		String request = getString(R.string.MultiFactorMain);
		request = request.replace(getString(R.string.Question1Replace),TextUtils.htmlEncode(answer1Field.getText().toString().trim()));
		request = request.replace(getString(R.string.Question2Replace),TextUtils.htmlEncode(answer2Field.getText().toString().trim()));
		request = request.replace(getString(R.string.Question3Replace),TextUtils.htmlEncode(answer3Field.getText().toString().trim()));
			
		InputStream in = null;
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = null;
		XMLReader xr = null;
		// A new client is made for each call, and its connection manager is shut down once the
		// body has been read, so it is never reused.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(getString(R.string.WebService));
		StringEntity se = new StringEntity(request,HTTP.UTF_8);
		post.setHeader(getString(R.string.SOAPAction),getString(R.string.MultiFactorPost));
		post.setHeader(getString(R.string.ContentType),getString(R.string.charset));
		post.setHeader(getString(R.string.Cookie), getString(R.string.ASPNETCookieOut)+ cookie);
		post.setEntity(se);

		BasicHttpResponse httpResponse = null;

		httpResponse = (BasicHttpResponse) httpClient.execute(post);
		in = httpResponse.getEntity().getContent();
		sp = spf.newSAXParser();
		xr = sp.getXMLReader();
		ResponseParser xmlParser = new ResponseParser();
		// Names of the elements ResponseParser collects. The list matches the one in
		// Password.sendLoginRequest, so both replies are read with the same tag set.
		ArrayList tags = new ArrayList();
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
		xmlParser.setTags(tags);
		xr.setContentHandler(xmlParser);
		// The whole body is buffered as text first, so the connection can be shut down before
		// parsing and the length logged. The text is then re-encoded to UTF-8 bytes for the SAX
		// reader. read returns -1 at end of stream, which ends the loop.
		StringBuilder sb = new StringBuilder();
		Reader reader = new InputStreamReader(in, "UTF-8");
		char buffer[] = new char[512];
		int bs = 0;
		while ((bs = reader.read(buffer, 0, buffer.length)) > 0) 
		{
			sb.append(buffer, 0, bs);
		}
		in.close();
		httpClient.getConnectionManager().shutdown();
		String data = sb.toString();
		Log.i(getClass().getSimpleName(), "XML data length:::" + data.length());
		xr.parse(new InputSource(new ByteArrayInputStream(data.getBytes("UTF-8"))));
		accountDetails = xmlParser.getValues();
		Log.i(getClass().getSimpleName(), ":::" + (accountDetails != null ? accountDetails.keySet() : null)); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);	
		// Finishes with RESULT_OK when either the request code is 50 or the started activity
		// returned RESULT_OK. The original intent is handed back carrying FLAG_ACTIVITY_CLEAR_TOP
		// as its flags.
		if(requestCode==50 || resultCode==RESULT_OK){
			Intent intent=getIntent();
			intent.setFlags(100);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	
	/* method to know onClick on buttons */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.home_btn:
			// Home clears the saved session by writing the text "null", the same value onCreate
			// falls back to when no cookie exists. It then finishes with RESULT_OK, so a caller
			// that finishes on RESULT_OK, as Password.onActivityResult does, closes as well.
			SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(getString(R.string.Login_Cookies), "null");
			editor.commit();
			Intent intent=new Intent();
			intent.setFlags(0);
			setResult(RESULT_OK,intent);
			finish(); 
			break;
			
		case R.id.login:
			
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
			// Only the questions that were shown are checked, in order 1 to 3, and the first blank
			// answer shows dialog 1. For example, with questions 1 and 3 present, a blank answer 2
			// is ignored and a blank answer 3 stops the login.
			if(hasQuestion1&&answer1Field.getText().toString().trim().equalsIgnoreCase(""))
			{
				showDialog(1);
			}else if(hasQuestion2&&answer2Field.getText().toString().trim().equalsIgnoreCase(""))
			{
				showDialog(1);
			}else if(hasQuestion3&&answer3Field.getText().toString().trim().equalsIgnoreCase(""))
			{
				showDialog(1);
			}
			else{
				// With no network, dialog 2 is shown instead. A new task is created on every click
				// because an AsyncTask instance can be executed only once.
				if(AppState.isNetworkAvailable(this))
				{
					loginTask = new MultiFactorLoginTask(this);
					loginTask.execute();
				}
				else
				{
					showDialog(2);
				}

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.multifactor);
		appState = AppState.getInstance();
		TextView authenticationTitle = (TextView) findViewById(R.id.text);
		authenticationTitle.setText(getResources().getString(R.string.mob_banking));
		SharedPreferences prefs = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
		cookie = prefs.getString(getString(R.string.Login_Cookies), "null");
		Log.i("MULTIFACTOR", "STARTED");
		question1View = (TextView)findViewById(R.id.question1);
		question2View = (TextView)findViewById(R.id.question2);
		question3View = (TextView)findViewById(R.id.question3);
		
		tab1Layout = (RelativeLayout)findViewById(R.id.tab1layout);
		tab2Layout = (RelativeLayout)findViewById(R.id.tab2layout);
		tab3Layout = (RelativeLayout)findViewById(R.id.tab3layout);
		
		// getExtras must be non-null here, because this screen reads the question texts from the
		// launching intent under the question1 to question3 resource keys.
		Bundle questionbundle = getIntent().getExtras();
		question1 = questionbundle.getString(getString(R.string.question1));
		question2 = questionbundle.getString(getString(R.string.question2));
		question3 = questionbundle.getString(getString(R.string.question3));
		
		// A question counts only if it is non-null and not blank after trimming. A blank question
		// keeps its view's default text and leaves its flag false.
		if(question1!=null&&!question1.trim().equalsIgnoreCase(""))
		{
			question1View.setText(question1);
			hasQuestion1 = true;
		}				
		if(question2!=null&&!question2.trim().equalsIgnoreCase(""))
		{
			question2View.setText(question2);
			hasQuestion2 = true;
		}				
		if(question3!=null&&!question3.trim().equalsIgnoreCase(""))
		{
			question3View.setText(question3);
			hasQuestion3 = true;
		}				
		
		
		answer1Field = (EditText)findViewById(R.id.answer1_Value);
		answer2Field = (EditText)findViewById(R.id.answer2_Value);
		answer3Field = (EditText)findViewById(R.id.answer3_Value);
		answer1Field.setText("");
		answer2Field.setText("");
		answer3Field.setText("");
		
		// Row 1 is always shown, even when question 1 is absent. Rows 2 and 3 are removed from the
		// layout when their questions are missing.
		tab1Layout.setVisibility(View.VISIBLE);
		
		if(!hasQuestion2)
			tab2Layout.setVisibility(View.GONE);
		
		if(!hasQuestion3)
			tab3Layout.setVisibility(View.GONE);
					
		
		loginButton = (ImageView) findViewById(R.id.login);
		loginButton.setOnClickListener(this);
		loginButton.setEnabled(true);
		
		ImageView backImage = (ImageView) findViewById(R.id.home_btn);
		backImage.setBackgroundResource(R.drawable.home_btn_selector);
		backImage.setOnClickListener(this);
		
		dialogBuilder = new AlertDialog.Builder(this);
		dialog = dialogBuilder.create();
		/* Listener for keyboard enter */
		answer1Field.setOnEditorActionListener(new MultiFactorKeyboardListener(this));
		answer2Field.setOnEditorActionListener(new MultiFactorEditorListener(this));
		answer3Field.setOnEditorActionListener(new MultiFactorThirdEditorListener(this));
	}

	/* method to know on errorDialog is Created */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog returnDialog = null;
		// Android calls this once per id and reuses the dialog on later showDialog calls. Each id
		// pairs a message with its own button listener, and any id outside 1 to 5 yields null.
		switch (id) {
		case 1:
			returnDialog = new AlertDialog.Builder(MultiFactor.this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle("Login Error")
			.setMessage("Incorrect Authetication Answers.")
			.setPositiveButton("Ok", new MultiFactorEnableListener(this))
			.create();
			break;
		case 2:
			returnDialog = new AlertDialog.Builder(MultiFactor.this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle("Alert")
			.setMessage(
			"Wireless network is not available.Please try again later.")
			.setPositiveButton("Dismiss", new MultiFactorExitListener(this)).create();
			break;
		case 3:
			returnDialog = new AlertDialog.Builder(MultiFactor.this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle("Login Error")
			.setMessage("Request Failed! Please Try Again.")
			.setPositiveButton("Ok", new MultiFactorDismissListener(this)).create();
			break;
		case 4:
			returnDialog = new AlertDialog.Builder(MultiFactor.this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle("Login Error")
			.setMessage("Invalid User ID and/or Password.")
			.setPositiveButton("Ok", new MultiFactorCancelListener(this))
			.create();
			break;
			
		case 5:
			returnDialog = new AlertDialog.Builder(MultiFactor.this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle("Alert")
			.setMessage("No Data.")
			.setPositiveButton("Ok", new MultiFactorCloseListener(this))
			.create();
			break;
			
		}
		return returnDialog;
    
	}

	/* destroy activity */
	@Override
	public void onDestroy() {

		super.onDestroy();
		Log.e(getClass().getSimpleName(), ": OnDestroy of Login ");
	}

	/* method to know on keyDown */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {

			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/* method to pause activity */
	@Override
	protected void onPause() {

		super.onPause();
	}

	/* method to resume activity */
	@Override
	protected void onResume() {

		super.onResume();
		// When the screen returns to the front, any progress dialog still showing is dismissed and
		// the login button is enabled again. loginButton is set in onCreate, which always runs
		// before onResume.
		if (progressDialog != null) {

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		}
		loginButton.setEnabled(true);
	}

}
