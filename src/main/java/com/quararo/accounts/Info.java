/*
 * Shows details for one account. onCreate takes the account name and index from the intent extras
 * and the saved cookie, and wires the back and log-off buttons to AccountsGroup.instance. Each
 * onStart starts an InfoLoadTask if the network is up, or shows dialog 2 if it is not. loadDetails
 * sends the details envelope with the index substituted in, buffers the reply, parses it with a
 * DetailsXmlHandler and stores the resulting map in details. Dialogs are built on the parent
 * activity, as in Accounts.
 */
package com.quararo.accounts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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

public class Info extends Activity implements OnClickListener
{
	ProgressDialog progressDialog;
	HashMap details=new HashMap();
	View view=null;
	LinearLayout container=null;
	String accountName=null;
	String accountIndex=null;
	/**
	 * Read once in onCreate, unlike Accounts, so a cookie changed while this screen is stopped is
	 * not picked up until it is created again.
	 */
	String cookie=null;
	private AppState appState=null;
	InfoLoadTask detailsTask=null;
	AlertDialog.Builder dialogBuilder=null;
	View separator=null;
	
	/** Request the details of the selected account and parse the response */
	
	void loadDetails() throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		// String.replace swaps every occurrence of the placeholder resource for the index. For
		// example, a template holding the placeholder once, with index "3", yields the envelope
		// with "3" in that spot.
		String envelope=getString(R.string.AcctDetailsMain).replace(getString(R.string.AcctDetailsReplace), accountIndex);
		
		HttpClient client=new DefaultHttpClient();
		
		HttpPost request=new HttpPost(getString(R.string.WebService));
		
		StringEntity requestEntity=new StringEntity(envelope,"UTF-8");
		
		// The entity carries the TextXml type, while the request also sets the ContentType header
		// from resources.
		requestEntity.setContentType(getString(R.string.TextXml));
		
		request.setHeader(getString(R.string.SOAPAction),getString(R.string.AcctDetailsPost));
		
		request.setHeader(getString(R.string.ContentType),getString(R.string.charset));
		
		request.setHeader(getString(R.string.Cookie),getString(R.string.ASPNETCookieOut)+cookie);
		
		request.setEntity(requestEntity);
		
		// Blocks until the server answers; accountIndex and cookie must already be set by
		// onCreate, and any failure from here on propagates before details is replaced.
		BasicHttpResponse response = (BasicHttpResponse) client.execute(request);
		
		InputStream resultsStream =response.getEntity().getContent();
		
		//Prepare Response stream for parsing
		
		SAXParserFactory spf = SAXParserFactory.newInstance();
		
		SAXParser sp = spf.newSAXParser();
		
		XMLReader parser = sp.getXMLReader();
		
		DetailsXmlHandler handler=new DetailsXmlHandler();
		
		//Tag names for account details
		
		ArrayList tagNames=new ArrayList();
		
		tagNames.add(getString(R.string.Login));
		
		tagNames.add(getString(R.string.sessionID));
		
		tagNames.add(getString(R.string.nextAction));
		
		tagNames.add(getString(R.string.Details));
		
		handler.setTagNames(tagNames);
		
		parser.setContentHandler(handler);
		
		//Read the whole response into a string builder before parsing
		
		StringBuilder stringBuilder=new StringBuilder();
		
		Reader reader = new InputStreamReader(resultsStream, "UTF-8");
		
		char[] bytesread = new char[512];
		
		int bytesRead = -1;
		
		// The stream is decoded once as UTF-8, so a multibyte character is never split between
		// chunks.
		while((bytesRead = reader.read(bytesread, 0, bytesread.length)) > 0)
		{
			stringBuilder.append(bytesread, 0, bytesRead);
		}
		// The reply is fully buffered before the stream and connection manager are released, so
		// the parse below runs on memory only.
		resultsStream.close();
		client.getConnectionManager().shutdown();
		parser.parse(new InputSource(new ByteArrayInputStream(stringBuilder.toString().getBytes("UTF-8"))));
		
		details=handler.getResults();
		
		// Logs the whole parsed map at info level on every successful load.
		Log.i("----account_detaildata---", "--"+details);
	}
		
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.info);
	    
	    //Get reference to application state holder object
	    
	    appState=AppState.getInstance();
	    
	    /** Get extras passed along with intent for use in future requests */
	    
	    Bundle extras=this.getIntent().getExtras();	    
	    // Both extras must be present: a missing bundle or key makes this throw. trim drops
	    // surrounding whitespace, so " 12 " becomes "12".
	    accountName=extras.getString(getString(R.string.AccountName)).trim();
	    accountIndex=extras.getString(getString(R.string.AccountIndex)).trim();
	    // getParent() is non-null only when Info runs embedded in an ActivityGroup, and the
	    // builders in onCreateDialog rely on it too.
	    dialogBuilder=new AlertDialog.Builder(getParent());
		dialogBuilder.setIcon(R.drawable.small_mea_icon);
		
		SharedPreferences loggedCookies = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
	    
		/** Retrieve cookie for maintaining session */
		
		cookie=loggedCookies.getString(getString(R.string.Login_Cookies), "null");
		
		//Bind back and logoff button click listeners
		
		ImageView back=(ImageView)findViewById(R.id.back_btn);
		
	 	back.setOnClickListener(this);
		
	 	ImageView logoff=(ImageView)findViewById(R.id.logoff_btn);
		
	 	logoff.setOnClickListener(this);
	}
	
	/** Handle back and logoff button clicks */
	
	public void onClick(View view)
	{
		// Both buttons delegate to the group: back pops this view off the group's stack, and
		// log-off ends the whole group.
		switch(view.getId())
		{
		case R.id.back_btn:
		{
			AccountsGroup.instance.goBack();break;
		}
		case R.id.logoff_btn:
		{
			AccountsGroup.instance.logOff();break;
		}
		}	
	}
	
	/** Various dialogs to be shown if there is an error while loading the details */
		
	protected Dialog onCreateDialog(int id) {
	Dialog dialog = null;

	switch(id) {
    case 1:
        dialog = new AlertDialog.Builder(getParent())
            .setIcon(R.drawable.small_mea_icon)
            .setTitle("Alert")
            .setMessage("Your session has timed out."+"Please Click Ok button and log in again.")
            .setPositiveButton("Ok", new InfoSessionTimeoutListener(this))
            .create();
    break;

    case 2:
        dialog = new AlertDialog.Builder(getParent())
            .setIcon(R.drawable.small_mea_icon)
            .setTitle("Alert")
            .setMessage("Wireless network is not available."+"Data cannot be retrieved"+" at this time."+"Please try again later. ")
            .setPositiveButton("Dismiss", new InfoNetworkUnavailableListener(this))
            .create();
    break;
    
    case 3:
    	  dialog = new AlertDialog.Builder(this.getParent())
	            .setIcon(R.drawable.small_mea_icon)
	            .setTitle("Alert")
	            .setMessage("Request Failed! Please Try Again.")
	            .setPositiveButton("Dismiss", new InfoRequestFailedListener(this))
	            .create();
    break;
    }
    return dialog;
   }
	
	protected void onStart()
	{
		super.onStart();
		
		/** Check if Network connection is active or not . If not an error message will be shown */
		
		if(AppState.isNetworkAvailable(this))
		{
			/** load account details in an async task */
			
			detailsTask=new InfoLoadTask(this);
		
			// A new task is created on every start, so the details reload each time the screen
			// returns to the foreground.
			detailsTask.execute((String[]) null);
		}
		else
			showDialog(2);
	
	}
}
