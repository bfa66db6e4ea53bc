/*
 * Entry screen of the accounts group. On every start it reads the saved session cookie, wires the
 * log-off button, and starts an AccountsLoadTask if the network is up, or shows dialog 2 if it is
 * not. loadAccounts posts an envelope from string resources to the web service with that cookie,
 * buffers the whole reply as text, then SAX-parses it with an AccountsXmlHandler and stores the
 * resulting map in accounts. Log-off and the Back key both overwrite the stored cookie with the
 * text "null". Log-off goes through AccountsGroup.instance, while Back finishes this activity
 * itself with a result.
 */
package com.quararo.accounts;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quararo.R;
import com.quararo.AppState;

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

public class Accounts extends ActivityGroup implements OnClickListener{
	
	View view=null;
	ProgressDialog progressDialog;
	private AppState appState=null;
	
	LinearLayout container=null;
	StringBuffer buffer=new StringBuffer();
	/**
	 * Replaced wholesale by the handler's result map at the end of loadAccounts, so entries from
	 * an earlier load do not survive a successful reload.
	 */
	HashMap accounts=new HashMap();
	String title=null;
	String listing=null;
	String nextAction=null;
	String accountName, options2AccIndex, accountIndex;
	/**
	 * Holds the literal text "null" when no session is stored or after log-off, and that text is
	 * then sent as-is in the Cookie header.
	 */
	private String cookie=null;
	AccountsLoadTask loadTask=null;
	AlertDialog.Builder dialogBuilder=null;
	OnClickListener clickListener=new AccountRowClickListener(this);
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.accounts);
	    // The builder is bound to getParent() because this activity runs embedded in
	    // AccountsGroup, whose window hosts the dialogs; getParent() is null if the activity is
	    // started on its own.
	    dialogBuilder=new AlertDialog.Builder(getParent());
		dialogBuilder.setIcon(R.drawable.small_mea_icon);
    }
	
	
	
	/**
	 * Ids map to fixed alerts: 1 is session timeout, 2 is no network and 3 is request failure. Any
	 * other id returns null, and showDialog then shows nothing.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

	    switch(id) {
	    case 1:
	        dialog = new AlertDialog.Builder(getParent())
	            .setIcon(R.drawable.small_mea_icon)
	            .setTitle("Alert")
	            .setMessage("Your session has timed out."+"Please Click Ok button and log in again.")
	            .setPositiveButton("Ok", new AccountsSessionTimeoutListener(this))
	            .create();
	    break;

	    case 2:
		        dialog = new AlertDialog.Builder(this.getParent())
		            .setIcon(R.drawable.small_mea_icon)
		            .setTitle("Alert")
		            .setMessage("Wireless network is not available."+"Please try again later.")
		            .setPositiveButton("Dismiss", new AccountsNetworkUnavailableListener(this))
		            .create();
	    break;
	    
	    case 3:
	    	  dialog = new AlertDialog.Builder(this.getParent())
		            .setIcon(R.drawable.small_mea_icon)
		            .setTitle("Alert")
		            .setMessage("Request Failed! Please Try Again.")
		            .setPositiveButton("Dismiss", new AccountsRequestFailedListener(this))
		            .create();
	    break;
	    }
	    return dialog;
	}
	
	/**
	 * Blocks on the HTTP round trip and on parsing. Any I/O, SAX or parser-setup failure
	 * propagates to the caller before the last line runs, so accounts keeps its previous map.
	 */
	protected final void loadAccounts() throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		InputStream resultsStream=null;
		StringBuilder stringBuilder=null;
		
		String envelope=getString(R.string.AcctListMain);
		
		HttpClient client=new DefaultHttpClient();
    	
		HttpPost request=new HttpPost(getString(R.string.WebService));

		StringEntity requestEntity=new StringEntity(envelope,"UTF-8");
		
		request.setHeader(getString(R.string.SOAPAction),getString(R.string.AcctListPost));
    	
		request.setHeader(getString(R.string.ContentType),getString(R.string.charset));
    	
		// The header value is the resource prefix followed by the cookie text; with no stored
		// session that is the prefix plus "null".
		request.setHeader(getString(R.string.Cookie),getString(R.string.ASPNETCookieOut)+cookie);
    	
		request.setEntity(requestEntity);

		BasicHttpResponse response = (BasicHttpResponse) client.execute(request);
		
		resultsStream =response.getEntity().getContent();

       //Prepare Response stream for parsing
		
		SAXParserFactory spf = SAXParserFactory.newInstance();

		SAXParser sp = spf.newSAXParser();

		XMLReader parser = sp.getXMLReader();

		AccountsXmlHandler handler=new AccountsXmlHandler();

		
	  //Get a list of all tag names for parsing
		
		ArrayList tagNames=new ArrayList();

	    //Tag names for accounts menu
	    
		tagNames.add(getString(R.string.AcctListing));
		
		tagNames.add(getString(R.string.sessionID));
		
		tagNames.add(getString(R.string.nextAction));
		
		//Tag names for each account.
		
		tagNames.add(getString(R.string.Account));
		
		tagNames.add(getString(R.string.Balance));
		
		tagNames.add(getString(R.string.Options));
		
		tagNames.add(getString(R.string.HasTransactions));
		
		tagNames.add(getString(R.string.CanTransfer));
		
		tagNames.add(getString(R.string.AccountIndex));
		
		tagNames.add(getString(R.string.Type));
		
		tagNames.add(getString(R.string.Options2));
		
		tagNames.add(getString(R.string.Details));
		
		// The handler gets the full list of resource-defined element names before parsing starts;
		// sessionID, nextAction and Details appear in Info's list as well.
		handler.setTagNames(tagNames);

		parser.setContentHandler(handler);
		
	  //Read the whole response into a string builder before parsing
		

		stringBuilder=new StringBuilder();
		
		Reader reader = new InputStreamReader(resultsStream, "UTF-8");
		
		char[] bytesread = new char[512];
		
		int bytesRead = -1;
	
		// read returns -1 at end of stream, so the loop stops there. The stream is decoded once as
		// UTF-8, so a multibyte character split across two chunks stays whole.
		while((bytesRead = reader.read(bytesread, 0, bytesread.length)) > 0)
		{
			stringBuilder.append(bytesread, 0, bytesRead);
        
		}
		// The body is fully read before the stream is closed and the connection manager shut down,
		// so parsing below works on an in-memory copy and a parse failure does not hold the
		// connection.
		resultsStream.close();
		client.getConnectionManager().shutdown();
		// The buffered text is re-encoded to UTF-8 bytes to give the parser a byte stream.
		parser.parse(new InputSource(new ByteArrayInputStream(stringBuilder.toString().getBytes("UTF-8"))));
		
		accounts=handler.getResults();
	}
	
	public void onClick(View view)
	{
		// Only the log-off button is routed here, and its action belongs to the group, so the
		// whole group finishes rather than just this child.
		if(view.getId()==R.id.logoff_btn)
		{
			AccountsGroup.instance.logOff();
		}
			
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		progressDialog=null;
	}
	//-----------------------------------EVENT HANDLING------------------>
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A repeat count of 0 limits this to the first down event of a press, so holding Back does
		// not clear the cookie and finish over and over.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{ 
			SharedPreferences loggedCookies = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
			
			Editor prefsEditor=loggedCookies.edit();
			
			// Writing the text "null" matches the default used when reading, so later reads cannot
			// tell a cleared session from one never stored.
			prefsEditor.putString(getString(R.string.Login_Cookies), "null");
			
			prefsEditor.commit();
			Intent intent=getIntent();
			intent.setFlags(100);
			// setFlags replaces the whole flag set, so the result intent carries only
			// FLAG_ACTIVITY_CLEAR_TOP.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(RESULT_OK, intent);
			finish();
		}
		// The event still reaches the superclass after finish(), so the default Back handling runs
		// too.
		return super.onKeyDown(keyCode, event);
	 }

	@Override
	protected void onStart() {

		super.onStart();
		
		/** Read cookie data from preferences */
		
		SharedPreferences loggedCookies = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
	
		// Re-read on every start, so a cookie that was cleared or replaced while the activity was
		// stopped is used by the next load.
		cookie=loggedCookies.getString(getString(R.string.Login_Cookies), "null");
		
		Log.i("ACCOUNT", "STARTED");
		
		appState=AppState.getInstance();
				
		//Logout button click listener
		
		ImageView logoff=(ImageView)findViewById(R.id.logoff_btn);
		
		logoff.setOnClickListener(this);
		
		/** Check if Network connection is active or not . If not an error message will be shown */
		
		
		if(AppState.isNetworkAvailable(this))
		{
			// Each start builds a fresh AccountsLoadTask, so the load repeats whenever the
			// activity comes back to the foreground.
			loadTask=new AccountsLoadTask(this);
		
			loadTask.execute((String[]) null);
		}
		else
			showDialog(2);
	}
}
