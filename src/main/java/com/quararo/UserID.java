/*
 * Runs the first login step: a tap on the login button checks the trimmed user ID and the network,
 * writes the remember-login choice back to shared preferences, and starts a UserIdLoginTask.
 * sendLoginRequest posts the HTML-encoded ID in an XML template, keeps the cookie named by the
 * ASPNETCookie resource in sessionId, and stores the parsed reply in the static responseData.
 * onCreate and onResume both restore the on/off switch and the username field from the same
 * preferences. onActivityResult passes a child's success back up by finishing with RESULT_OK.
 */
package com.quararo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class UserID extends Activity implements OnClickListener 

{
	UserIdLoginTask loginTask=null;
	ImageView loginButton=null;
	private AppState appState=null;
	/**
	 * Static, so the last parsed response outlives this activity and is shared by every instance;
	 * each sendLoginRequest replaces it.
	 */
	public static HashMap responseData=null;
	/**
	 * Static reference that each onCreate sets to that instance's username field.
	 */
	public static EditText usernameInput=null;
	/**
	 * The two halves of the remember-login switch; the code keeps exactly one visible, with on
	 * shown for true.
	 */
	Button onButton,offButton;
	/**
	 * Mirror of the onoff preference, reread in onCreate, in onResume and on each login tap; false
	 * when unset.
	 */
	private Boolean rememberLogin=false;
	/**
	 * Passed as the getString fallback, so a missing SettingsLoginID key keeps the previous value,
	 * which is null at first.
	 */
	private String savedLoginId=null;
	private OnClickListener toggleListener=new ToggleClickListener(this);
	/**
	 * Set by sendLoginRequest from the response cookie; it keeps its old value when no cookie
	 * matches.
	 */
	String sessionId=null;
	AlertDialog.Builder dialogBuilder=null;
	private AlertDialog dialog=null;
	ProgressDialog progressDialog=null;

	// Shows the remember-login switch as on
	static void showRememberOn(UserID userId)
	{
		userId.onButton.setVisibility(View.VISIBLE);
		userId.offButton.setVisibility(View.GONE);
	}

	// Shows the remember-login switch as off
	static void showRememberOff(UserID userId)
	{
		userId.onButton.setVisibility(View.GONE);
		userId.offButton.setVisibility(View.VISIBLE);
	}

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.userid);
		appState=AppState.getInstance();
		((TextView)findViewById(R.id.text)).setText(getResources().getString(R.string.mob_banking));
		
		usernameInput=(EditText)findViewById(R.id.username_Value);
		loginButton=(ImageView)findViewById(R.id.login);
		loginButton.setOnClickListener(this);
		loginButton.setEnabled(true);
		offButton=(Button)this.findViewById(R.id.off);
		onButton=(Button)this.findViewById(R.id.on);
		ImageView homeButton=(ImageView)findViewById(R.id.home_btn);
		homeButton.setBackgroundResource(R.drawable.home_btn_selector);
		homeButton.setOnClickListener(this);

		offButton.setOnClickListener(toggleListener);
		onButton.setOnClickListener(toggleListener);
		
		
		
		SharedPreferences sett = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
		rememberLogin=sett.getBoolean(getString(R.string.onoff),false);
		savedLoginId=sett.getString(getString(R.string.SettingsLoginID),savedLoginId);
		if(!rememberLogin)
		{
			// With remembering off the field starts empty; with it on, the saved ID is filled in.
			usernameInput.setText("");
			onButton.setVisibility(View.GONE);
			offButton.setVisibility(View.VISIBLE);
		}
		else if(rememberLogin)
		{
			onButton.setVisibility(View.VISIBLE);
			offButton.setVisibility(View.GONE);
			usernameInput.setText(savedLoginId);
		}
		dialogBuilder=new AlertDialog.Builder(this);
		dialog=dialogBuilder.create();
		usernameInput.setOnEditorActionListener(new UserIdEditorListener(this));
	}
	/**
	 * Android builds each managed dialog once per id and then reuses it; any id other than 1 to 5
	 * gives null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		AlertDialog dialog=null;
		final String LOGIN_ERROR="Login Error";
		final String ALERT="Alert";
		switch(id)
		{
		case 1:
			dialog=new AlertDialog.Builder(this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle(LOGIN_ERROR)
			.setMessage("Enter User ID Password.") 
			.setPositiveButton("Ok", new UserIdEmptyDialogListener(this))
			.create(); 
			break;
		case 2:
			dialog=new AlertDialog.Builder(this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle("Alert")
			.setMessage("Wireless network is not available.Please try again later.")
			.setPositiveButton("Dismiss", new UserIdDismissListener(this))
			.create();
			break;
		case 3:
			dialog=new AlertDialog.Builder(this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle(LOGIN_ERROR)
			.setMessage("Request Failed! Please Try Again.")
			.setPositiveButton("Ok", new UserIdRequestFailedListener(this))
			.create();
			break;
		case 4:
			dialog=new AlertDialog.Builder(this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle(LOGIN_ERROR)
			.setMessage("Invalid User ID.")
			.setPositiveButton("Ok", new UserIdInvalidListener(this))
			.create();
			break;
		case 5:
			dialog=new AlertDialog.Builder(this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle(ALERT)
			.setMessage("No Data.")
			.setPositiveButton("Ok", new UserIdNoDataListener(this))
			.create();
			break;
		}
		return dialog;
	}
	/**
	 * Blocking network call for the first login step. Unlike sendTokenRequest, it sends no Cookie
	 * header and instead takes the session cookie from the reply. On failure, responseData keeps
	 * its old value.
	 */
	protected final void sendLoginRequest() throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		try
		{
			Log.i("LoginMEARequest",":::");
			// The trimmed ID is HTML-encoded before substitution, so markup characters stay
			// literal in the XML.
			String requestXMLdata=getString(R.string.LoginUserMain).replace(getString(R.string.UserIDReplace),TextUtils.htmlEncode(usernameInput.getText().toString().trim()));
			HttpClient client= new DefaultHttpClient();
			HttpPost post = new HttpPost(getString(R.string.WebService));
			StringEntity entity = new StringEntity(requestXMLdata,"UTF-8");
			post.setHeader(getString(R.string.SOAPAction),getString(R.string.LoginUserPost));
			post.setHeader(getString(R.string.ContentType), getString(R.string.charset));
			post.setEntity(entity);
			// execute files Set-Cookie values into the client's cookie store, which the loop below
			// scans; if several cookies match, the last one wins, and if none matches, sessionId
			// stays as it was.
			BasicHttpResponse httpResponse=(BasicHttpResponse)client.execute(post);
			// The session cookie is kept in sessionId, parsed as in Login, for the next login step.
			for(Cookie cookie:((AbstractHttpClient)client).getCookieStore().getCookies())
				if(cookie.toString().split("]")[1].substring(1).equalsIgnoreCase(getString(R.string.ASPNETCookie)))
					sessionId=cookie.toString().split("]")[2].split(":")[1].trim();
			InputStream in=httpResponse.getEntity().getContent();
			SAXParserFactory spf=SAXParserFactory.newInstance();
			SAXParser sp=spf.newSAXParser();
			XMLReader parser=sp.getXMLReader();
			ResponseParser dataHandler=new ResponseParser();
			// These are the same fifteen element names that TokenVerify.sendTokenRequest passes to
			// ResponseParser.
			ArrayList tagsList=new ArrayList();
			tagsList.add(getString(R.string.AcctListing));
			tagsList.add(getString(R.string.sessionID));
			tagsList.add(getString(R.string.nextAction));
			tagsList.add(getString(R.string.question1));
			tagsList.add(getString(R.string.question2));
			tagsList.add(getString(R.string.question3));
			
			tagsList.add(getString(R.string.Account));
			tagsList.add(getString(R.string.Balance));
			tagsList.add(getString(R.string.Options));
			tagsList.add(getString(R.string.HasTransactions));
			tagsList.add(getString(R.string.CanTransfer));
			tagsList.add(getString(R.string.AccountIndex));
			tagsList.add(getString(R.string.Type));
			tagsList.add(getString(R.string.Options2));
			tagsList.add(getString(R.string.Details));
			dataHandler.setTags(tagsList);
			parser.setContentHandler(dataHandler);
			StringBuilder xml = new StringBuilder(); 
			int nSize = 0;
			Reader reader = new InputStreamReader(in, "UTF-8");
			char[] buffer = new char[512];
			// Reads 512-char chunks until read reports the end of the stream; the whole body is
			// buffered before parsing.
			while ((nSize =reader.read(buffer, 0, buffer.length )) > 0)
			{
				xml.append(buffer, 0, nSize);
			}
			// The stream and client are released before parsing, which runs on the buffered copy
			// only.
			in.close();
			client.getConnectionManager().shutdown();
			Log.i(this.getClass().getSimpleName(), "XML data is:::"+xml.length());
			parser.parse(new InputSource(new ByteArrayInputStream(xml.toString().getBytes("UTF-8"))));
			// Assigned only after a successful parse, so a thrown failure never clears the
			// previous static value.
			responseData=dataHandler.getValues();
			Log.i(this.getClass().getSimpleName(),":::"+(responseData!=null?responseData.size():0));
		}
		catch(Throwable t)
		{
			// sneakyThrow never returns; the throw only tells the compiler that the block ends
			// here.
			throw sneakyThrow(t);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Either condition is enough: any result for request 50, or RESULT_OK for any request,
		// finishes this screen with RESULT_OK.
		if(requestCode==50||resultCode==RESULT_OK)
		{
			Intent intent=getIntent();
			intent.setFlags(100);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	public void onClick(View v) 
	{
		// Clears the saved cookie and finishes without calling setResult, so the caller receives
		// RESULT_CANCELED.
		if(v.getId()==R.id.home_btn)
		{
			SharedPreferences settings = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(getString(R.string.Login_Cookies),"null");
			editor.commit();
			finish();
		}
		if(v.getId()==R.id.login)
		{
			((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
			
			// A blank or all-space ID shows dialog 1 and sends no request.
			if(usernameInput.getText().toString().trim().equalsIgnoreCase(""))
			{
				showDialog(1);
			}
			else
			{
				if(AppState.isNetworkAvailable(this))
				{
					// Preferences are reread here, so a switch change made since onCreate decides
					// what is saved.
					SharedPreferences sett = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
					rememberLogin=sett.getBoolean(getString(R.string.onoff),false);
					savedLoginId=sett.getString(getString(R.string.SettingsLoginID),savedLoginId);
					
					// Off: the flag stays false and the stored ID is emptied, so the next onResume
					// shows a blank field.
					if(!rememberLogin){
						onButton.setVisibility(View.GONE);
						offButton.setVisibility(View.VISIBLE);
						SharedPreferences settings = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean(getString(R.string.onoff), false);
						editor.putString(getString(R.string.SettingsLoginID), "");
						editor.commit();
					}
					else if(rememberLogin){
						// On: the trimmed ID is stored, so onCreate and onResume can fill it back
						// in later.
						onButton.setVisibility(View.VISIBLE);
						offButton.setVisibility(View.GONE);
						SharedPreferences settings = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean(getString(R.string.onoff), true);
						editor.putString(getString(R.string.SettingsLoginID), usernameInput.getText().toString().trim());
						editor.commit();
					}
					loginTask=new UserIdLoginTask(this);
					loginTask.execute();
				}
				else
				{
					// Without a network, dialog 2 is shown and nothing is sent.
					showDialog(2);
				}
			}
		}
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// A progress dialog still showing on return is dismissed before the form is restored.
		if(progressDialog!=null&&progressDialog.isShowing())
			progressDialog.dismiss();
		
		
			// Preferences are reread on every resume, so the switch and the field follow any
			// change made while away.
			SharedPreferences sett = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
			rememberLogin=sett.getBoolean(getString(R.string.onoff),false);
			savedLoginId=sett.getString(getString(R.string.SettingsLoginID),savedLoginId);
			if(!rememberLogin){
				usernameInput.setText("");
				onButton.setVisibility(View.GONE);
				offButton.setVisibility(View.VISIBLE);
			}
			else if(rememberLogin)
			{
				onButton.setVisibility(View.VISIBLE);
				offButton.setVisibility(View.GONE);
				usernameInput.setText(savedLoginId);
			}
		
		loginButton.setEnabled(true);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e)
	{
		switch (keycode) 
		{
		// Back falls through to the default handling, which finishes the activity.
		case KeyEvent.KEYCODE_BACK:
			e.getRepeatCount();
			break;
		}
		return super.onKeyDown(keycode, e);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.e(this.getClass().getSimpleName(),": OnDestroy of Login ");
	}

	// Rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// At call sites T is inferred as RuntimeException, so no throws clause is needed; the
		// erased cast rethrows the original exception unchanged.
		throw (T) thrown;
	}
}
