/*
 * Token-verification screen: a submit tap checks that the trimmed token is not blank and that a
 * network is available, then starts a TokenVerifyTask. sendTokenRequest posts the HTML-encoded
 * token in an XML template, sends it with the login cookie saved in preferences, and stores the
 * parsed reply in responseData. Numbered dialogs built in onCreateDialog report problems. The home
 * button clears the saved cookie before returning RESULT_OK. onActivityResult passes a child's
 * success back up by finishing with RESULT_OK.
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
import android.widget.EditText;
import android.widget.ImageView;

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
import org.xml.sax.XMLReader;

public class TokenVerify extends Activity implements OnClickListener 
{
	TokenVerifyTask verifyTask=null;
	ImageView submitButton=null;
	private AppState appState=null;
	/**
	 * Values parsed by the last sendTokenRequest; the value can still be null afterwards, which is
	 * why the log line checks for it.
	 */
	HashMap responseData=null;
	EditText tokenInput=null;
	/**
	 * Saved login cookie, read once in onCreate; when none is stored it holds the literal string
	 * "null", which is still sent in the header.
	 */
	String cookie=null;
	AlertDialog.Builder dialogBuilder=null;
	private AlertDialog dialog=null;
	/**
	 * Not assigned in this class; onResume dismisses it only when it is set and showing.
	 */
	ProgressDialog progressDialog=null;
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.token_verification);
		SharedPreferences sett = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
		// The default "null" matches the value the home button writes, so both cases mean there is
		// no cookie.
		cookie=sett.getString(getString(R.string.Login_Cookies), "null");
		Log.i("TOKENVERIFY","STARTED");
		appState=AppState.getInstance();
		tokenInput=(EditText)findViewById(R.id.token_value);
		submitButton=(ImageView)findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		submitButton.setEnabled(true);
		ImageView homeButton=(ImageView)findViewById(R.id.home_btn);
		homeButton.setBackgroundResource(R.drawable.back_selector);
		
		homeButton.setOnClickListener(this);
		
		dialogBuilder=new AlertDialog.Builder(this);
		dialog=dialogBuilder.create();
		// The Done key only hides the keyboard; submitting still needs the submit button.
		tokenInput.setOnEditorActionListener(new TokenVerifyEditorListener(this));
	}

	/**
	 * Android calls this once for each id passed to showDialog and then reuses the dialog, so each
	 * message is fixed; an id outside 1 to 5 returns null.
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
			.setMessage("Enter Token.") 
			.setPositiveButton("Ok", new TokenVerifyEnableListener(this))
			.create(); 
			break;
		case 2:
			dialog=new AlertDialog.Builder(this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle("Alert")
			.setMessage("Wireless network is not available.Please try again later.")
			.setPositiveButton("Dismiss", new TokenVerifyExitListener(this))
			.create();
			break;
		case 3:
			dialog=new AlertDialog.Builder(this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle(LOGIN_ERROR)
			.setMessage("Request Failed! Please Try Again.")
			.setPositiveButton("Ok", new TokenVerifyCancelClickListener(this))
			.create();
			break;
		case 4:
			dialog=new AlertDialog.Builder(this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle(LOGIN_ERROR)
			.setMessage("Invalid Token.")
			.setPositiveButton("Ok", new TokenVerifyOkClickListener(this))
			.create();
			break;
		case 5:
			dialog=new AlertDialog.Builder(this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle(ALERT)
			.setMessage("No Data.")
			.setPositiveButton("Ok", new TokenVerifyClickListener(this))
			.create();
			break;
		}
		return dialog;
	}
	/**
	 * Blocks until the whole reply is read and parsed, so it must run off the UI thread; any
	 * failure leaves responseData unchanged because the assignment comes last.
	 */
	protected final void sendTokenRequest() throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		try
		{
			Log.i("LoginMEARequest",":::");
			// The trimmed token is HTML-encoded before being placed into the XML template.
			String requestXMLdata=getString(R.string.TokenMain).replace(getString(R.string.TokenReplace),TextUtils.htmlEncode(tokenInput.getText().toString().trim()));
			// A fresh client is made for each call and shut down once the body is read, so nothing
			// is pooled between requests.
			HttpClient client= new DefaultHttpClient();
			HttpPost post = new HttpPost(getString(R.string.WebService));
			StringEntity entity = new StringEntity(requestXMLdata,"UTF-8");
			post.setHeader(getString(R.string.SOAPAction),getString(R.string.TokenPost));
			post.setHeader(getString(R.string.ContentType), getString(R.string.charset));
			// The header value is the ASPNETCookieOut prefix followed by the saved cookie,
			// unchanged.
			post.setHeader(getString(R.string.Cookie), getString(R.string.ASPNETCookieOut)+cookie);
			post.setEntity(entity);
			BasicHttpResponse httpResponse=(BasicHttpResponse)client.execute(post);
			InputStream in=httpResponse.getEntity().getContent();
			SAXParserFactory spf=SAXParserFactory.newInstance();
			SAXParser sp=spf.newSAXParser();
			XMLReader parser=sp.getXMLReader();
			ResponseParser dataHandler=new ResponseParser();
			// Element names for ResponseParser to collect; UserID.sendLoginRequest builds the same
			// fifteen-entry list.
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
			// Reads until read returns 0 or -1.
			while ((nSize =reader.read(buffer, 0, buffer.length )) > 0)
			{
				xml.append(buffer, 0, nSize);
			}
			// The stream and connection are released before parsing, which works only on the
			// buffered copy.
			in.close();
			client.getConnectionManager().shutdown();
			Log.i(this.getClass().getSimpleName(), "XML data is:::"+xml.length());
			// The buffered text is turned back into UTF-8 bytes, matching the encoding used to
			// read it.
			parser.parse(new InputSource(new ByteArrayInputStream(xml.toString().getBytes("UTF-8"))));
			responseData=dataHandler.getValues();
			Log.i(this.getClass().getSimpleName(),":::"+(responseData!=null?responseData.size():0));
		}
		catch(Throwable t)
		{
			// sneakyThrow never returns; the throw keyword only lets the compiler see that the
			// block ends here.
			throw sneakyThrow(t);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Either condition alone is enough: any result from request 50, or RESULT_OK from any
		// request, closes this screen.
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
		if(v.getId()==R.id.home_btn)
		{
			// Resetting the cookie to "null" restores the state onCreate reads when no cookie was
			// saved; the screen then returns RESULT_OK.
			SharedPreferences settings = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(getString(R.string.Login_Cookies),"null");
			editor.commit();
			Intent intent=new Intent();
			intent.setFlags(0);
			setResult(RESULT_OK, intent);
			finish();
		}
		if(v.getId()==R.id.submit)
		{
			((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(submitButton.getWindowToken(), 0);
			// A blank or all-space token shows dialog 1 and sends nothing.
			if(tokenInput.getText().toString().trim().equalsIgnoreCase(""))
			{
				showDialog(1);
			}
			else
			{
				// When offline, dialog 2 is shown; its TokenVerifyExitListener finishes this
				// activity.
				if(AppState.isNetworkAvailable(this))
				{
				verifyTask=new TokenVerifyTask(this);
				verifyTask.execute();
				}
				else
				{
					showDialog(2);
				}
			}
		}
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// Resuming removes a progress dialog left showing and re-enables submit in every case.
		if(progressDialog!=null&&progressDialog.isShowing())
			progressDialog.dismiss();
		submitButton.setEnabled(true);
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
		// At call sites T is inferred as RuntimeException, so no throws clause is needed; the cast
		// is erased, so the original exception is thrown unchanged.
		throw (T) thrown;
	}
}
