/*
 * Shows the user's scheduled bill payments. onCreate reads the login cookies and, when the network
 * is up, starts ScheduleLoadTask; onRestart clears the stored map and the on-screen rows, then
 * loads again. The static loadSchedule takes the activity as an argument, posts a request carrying
 * its cookies and replaces scheduledPays with the parsed result. Dialog ids 1 to 3 stand for
 * session timeout, no network and a failed request.
 */
package com.quararo.billpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quararo.AppState;
import com.quararo.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ScheduledPay extends Activity implements View.OnClickListener{

	ProgressDialog progressDialog;

	String loginCookies = null;
	/**
	 * Each loadSchedule call replaces this map, and onRestart empties it before a reload.
	 */
	HashMap scheduledPays = new HashMap();
	
	LinearLayout scheduleLayout = null;
	View rowView = null;
	
	String selectedDate = null;
	String selectedPayType = null;
	String selectedAmount = null;
	String selectedFrom = null;
	String selectedPayee = null;
	String selectedId = null;
	String selectedFreeIndex = null;
	String scheduleDate, schedulePayType, scheduleAmount, scheduleFrom, schedulePayee;

	private AppState sessionManager = null;
	ScheduleLoadTask loadTask = null;
	
	AlertDialog.Builder alertBuilder = null;
	
	/**
	 * Built once per activity instance and given this activity.
	 */
	View.OnClickListener clickListener = new ScheduledPayItemClickListener(this);
	
	
	// Fetches the scheduled bill payments into scheduledPays
	static void loadSchedule(ScheduledPay pay) throws java.io.IOException, javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException
	{
		// Uses the same request, buffering and parsing steps as the payment requests: a fixed
		// template body, a cookie header built from loginCookies, and a handler told twelve
		// element names to pick out of the reply.
		String requestBody = pay.getString(R.string.BillScheduleMain);
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(pay.getString(R.string.WebService));
		StringEntity entity = new StringEntity(requestBody, "UTF-8");
		entity.setContentType(pay.getString(R.string.TextXml));
		post.setHeader(pay.getString(R.string.SOAPAction), pay.getString(R.string.BillSchedulePost));
		post.setHeader(pay.getString(R.string.ContentType), pay.getString(R.string.charset));
		post.setHeader(pay.getString(R.string.Cookie),
				pay.getString(R.string.ASPNETCookieOut) + pay.loginCookies);
		post.setEntity(entity);
		InputStream content = ((BasicHttpResponse) client.execute(post)).getEntity().getContent();
		
		XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		// external entities are never loaded
		xmlReader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		ScheduleParser scheduleHandler = new ScheduleParser();
		ArrayList elementNames = new ArrayList();
		elementNames.add(pay.getString(R.string.BillPaySchedule));
		elementNames.add(pay.getString(R.string.nextAction));
		elementNames.add(pay.getString(R.string.Details));
		elementNames.add(pay.getString(R.string.Status));
		elementNames.add(pay.getString(R.string.Date));
		elementNames.add(pay.getString(R.string.Payee));
		elementNames.add(pay.getString(R.string.Freq));
		elementNames.add(pay.getString(R.string.Type));
		elementNames.add(pay.getString(R.string.Account));
		elementNames.add(pay.getString(R.string.Amount));
		elementNames.add(pay.getString(R.string.ID));
		elementNames.add(pay.getString(R.string.FreeIndex));
		scheduleHandler.setTagNames(elementNames);
		xmlReader.setContentHandler(scheduleHandler);
		
		StringBuilder builder = new StringBuilder();
		Reader reader = new InputStreamReader(content, "UTF-8");
		char[] buffer = new char[512];
		int read;
		while ((read = reader.read(buffer, 0, buffer.length)) > 0) {
			builder.append(buffer, 0, read);
		}
		content.close();
		client.getConnectionManager().shutdown();
		// Parsing works on the buffered copy, after the connection manager has been shut down.
		xmlReader.parse(new InputSource(new ByteArrayInputStream(builder.toString().getBytes("UTF-8"))));
		// Replaces the map instead of merging into it, so after a reload it holds only the latest
		// reply.
		pay.scheduledPays = scheduleHandler.getResults();
	}
	
	/**
	 * Any result for request code 50, or any RESULT_OK, is passed on as RESULT_OK with CLEAR_TOP
	 * as the only flag left on the intent, and then the activity finishes.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if ((requestCode == 50) || (resultCode == RESULT_OK))
		{
			Intent clearIntent = getIntent();
			clearIntent.setFlags(100);
			clearIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(RESULT_OK, clearIntent);
			finish();
		}
	}

	/**
	 * Only the log-off and back buttons are handled. Back asks BillPayGroup to go back rather than
	 * restarting the bill pay flow.
	 */
	public void onClick(View v) {
		int buttonID = v.getId();
		
		if (buttonID == R.id.logoff_btn) {
			BillPayGroup.instance.logoff();  
		} else if (buttonID == R.id.back_btn) {
		 	BillPayGroup.instance.goBack();
		} 
	}
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.schedule);
		
	  SharedPreferences storedCookies = 
	  	this.getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
	  loginCookies = 
	  	storedCookies.getString(getString(R.string.Login_Cookies), "null");
		
	  // The shared alert builder uses the parent activity's context, and its icon is set once
	  // here.
	  alertBuilder = new AlertDialog.Builder(getParent());
		alertBuilder.setIcon(R.drawable.small_mea_icon);
		
		sessionManager = AppState.getInstance();
		ImageView backButton = (ImageView)findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		
		ImageView logoffButton = (ImageView)findViewById(R.id.logoff_btn);
		logoffButton.setOnClickListener(this);
	    // Network availability is checked against this activity. Without a network, dialog 2 is
	    // shown and no load starts.
	    if (AppState.isNetworkAvailable(this)) {
	    	loadTask = new ScheduleLoadTask(this);
	    	loadTask.execute();
	    } else {
	    	showDialog(2);
	    }
	}
	
	/**
	 * Builds the alert for each of the three ids, and any other id yields null. Every positive
	 * button's listener receives this activity.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog errorDialog = null;

		switch (id) {
			case 1:
				errorDialog = new AlertDialog.Builder(getParent())
					.setIcon(R.drawable.small_mea_icon)
					.setTitle("Alert")
					.setMessage("Your session has timed out." +
							"Please Click Ok button and log in again.")
					.setPositiveButton("Ok", new ScheduledPaySessionTimeoutListener(this))
					.create();
				break;
			case 2:	
				errorDialog = new AlertDialog.Builder(getParent())
				.setIcon(R.drawable.small_mea_icon)
				.setTitle("Alert")
				.setMessage("Wireless network is not available." +
						"Please try again later.")
				.setPositiveButton("Dismiss", new ScheduledPayNoNetworkListener(this))
				.create();
				break;
			case 3:
				errorDialog = new AlertDialog.Builder(getParent())
				.setIcon(R.drawable.small_mea_icon)
				.setTitle("Alert")
				.setMessage("Request Failed! Please Try Again.")
				.setPositiveButton("Dismiss", new ScheduledPayRequestFailedListener(this))
				.create();
				break;				
		}
		return errorDialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press finishes the activity but is still passed to the default handler,
		// so it is not consumed here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Each restart reloads from scratch: the map and the rows in the schedule layout are cleared,
	 * so the new reply is not added to the old rows.
	 */
	protected void onRestart() {
	    super.onRestart();
	    scheduledPays.clear();
		// scheduleLayout is looked up here, not in onCreate, so it stays null until the first
		// restart.
		scheduleLayout = (LinearLayout)findViewById(R.id.linear_for_schedule);
	    scheduleLayout.removeAllViews();
		if (AppState.isNetworkAvailable(this)) {
			// dismiss a loading dialog still shown from before the restart
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			loadTask = new ScheduleLoadTask(this);
	    	loadTask.execute();
		} else {
	    	showDialog(2);
	    }
	}
}
