/*
 * Serves as the root screen of MoreGroup and fetches the bank info options from a web service.
 * onCreate reads the stored login cookie and starts MoreLoadTask if a network is available, or
 * shows dialog 2 if not. fetchBankInfoOptions posts a fixed SOAP envelope with hard-coded headers,
 * reads the whole response into memory and parses it with BankInfoXmlHandler into bankInfoOptions.
 * The logoff button hands off to MoreGroup.current, and the back key clears the stored cookie,
 * returns RESULT_OK and finishes.
 */
package com.quararo.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class More extends Activity 
					implements	View.OnClickListener{

	ProgressDialog progressDialog=null;
	private AppState appState = null;
	MoreLoadTask loadTask=null;
	/**
	 * fetchBankInfoOptions replaces this map rather than filling it, so the handler's map is what
	 * later readers see.
	 */
	HashMap bankInfoOptions = new HashMap();
	View contentView = null;
	LinearLayout optionsLayout=null;
	
	String optionOrder=null;
	String optionName=null;
	String optionData=null;
	/**
	 * Only the literal "null" (the default when no cookie is stored) selects this activity itself
	 * as the dialog context; any other value selects getParent().
	 */
	String loginCookies=null;
	

	android.view.View.OnClickListener optionClickListener = new MoreTabClickListener(this);
	
	// Posts the SOAP request and parses the returned bank info options into bankInfoOptions
	static void fetchBankInfoOptions(More more) throws java.io.IOException, javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(more.getString(R.string.WebService));
			// Unlike Locations, which loads its request body from a string resource, the envelope
			// here is written inline.
			StringEntity entity = new StringEntity("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><GetBankInfoOptionsData xmlns=\"https://www.vendor.example/\" /></soap:Body></soap:Envelope>",
					"UTF-8");
			entity.setContentType(more.getString(R.string.TextXml));
			post.setHeader("SOAPAction", "https://www.vendor.example/GetBankInfoOptionsData");
			post.setHeader("Content-Type", "text/xml; charset=utf-8");
			post.setEntity(entity);
			InputStream content = ((BasicHttpResponse) client.execute(post)).getEntity().getContent();
			XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			BankInfoXmlHandler handler = new BankInfoXmlHandler();
			// The handler receives these tag names in this order.
			ArrayList list = new ArrayList();
			list.add(more.getString(R.string.Table));
			list.add(more.getString(R.string.nextAction));
			list.add(more.getString(R.string.OptionData));
			list.add(more.getString(R.string.OptionOrder));
			list.add(more.getString(R.string.OptionName));
			list.add(more.getString(R.string.BankInfo));
			handler.setTagNames(list);
			xmlReader.setContentHandler(handler);
			StringBuilder builder = new StringBuilder();
			Reader reader = new InputStreamReader(content, "UTF-8");
			char[] buffer = new char[512];
			// Same buffering as in Locations: 512-char reads until read returns -1, then close,
			// shut down and parse the in-memory copy.
			while (true) {
				int read = reader.read(buffer, 0, buffer.length);
				if (read <= 0) {
					content.close();
					client.getConnectionManager().shutdown();
					xmlReader.parse(new InputSource(new ByteArrayInputStream(builder.toString().getBytes("UTF-8"))));
					// Assigned only after a parse that succeeds; any failure leaves the previous
					// map in place and reaches the caller through rethrow.
					more.bankInfoOptions = handler.getResults();
					Log.i("-BankInfoOptionsData-", "" + more.bankInfoOptions);
					return;
				}
				builder.append(buffer, 0, read);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}
	
	 public void onClick(View v)
	 { 

		// Only the logoff button is handled, so taps on any other view do nothing; the call to
		// MoreGroup.current is not guarded by a cookie check.
		switch(v.getId())
		{
		
		case R.id.logoff_btn:
				MoreGroup.current.logOff();
		}
	}
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SharedPreferences myPrefs = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);	
		loginCookies=myPrefs.getString(getString(R.string.Login_Cookies), "null");
		setContentView(R.layout.more);
		appState =	AppState.getInstance();

		// With no network, no fetch is attempted and dialog 2 is shown instead.
		if(AppState.isNetworkAvailable(More.this))
		{
			this.loadTask = new MoreLoadTask(this);
			this.loadTask.execute((Object[]) null);
		}
		else
		{
			showDialog(2);
		}
		((ImageView)findViewById(R.id.logoff_btn)).setOnClickListener(this);

	}
	
	
	 /**
	  * All three dialogs choose their context the same way: this activity when the cookie is
	  * "null", otherwise the parent group.
	  */
	 @Override
		protected Dialog onCreateDialog(int id) {

			Dialog dialog = null;
			switch (id) 
			{
			case 1:
				AlertDialog.Builder builder;
				if(loginCookies.equalsIgnoreCase("null")) {
					builder = new AlertDialog.Builder(this);
				}
				else {
					builder = new AlertDialog.Builder(getParent());
				}
				builder.setIcon(R.drawable.small_mea_icon).setTitle("Alert")
						.setMessage("Your session has timed out.Please Click Ok button and log in again.")
						.setPositiveButton("Ok", new MoreResultClick(this));
				dialog = builder.create();
				break;
				
			case 2:
			
				AlertDialog.Builder networkBuilder;
				if(loginCookies.equalsIgnoreCase("null")) {
					networkBuilder = new AlertDialog.Builder(this);
				}
				else {
					networkBuilder = new AlertDialog.Builder(getParent());
				}
						networkBuilder.setIcon(R.drawable.small_mea_icon)
						.setTitle("Alert")
						.setMessage("Wireless network is not available.Data cannot be retrieved at this time.Please try again later. ")
						.setPositiveButton("Dismiss", new MoreCloseClick(this));

				dialog = networkBuilder.create();
				break;
		
			case 3:
				AlertDialog.Builder failureBuilder;
				if(loginCookies.equalsIgnoreCase("null")) { 
					failureBuilder = new AlertDialog.Builder(this);
			    }
				else {
					failureBuilder = new AlertDialog.Builder(getParent());
			    }
				failureBuilder.setIcon(R.drawable.small_mea_icon)
				.setTitle("Alert")
				.setMessage("Request Failed! Please Try Again.").setPositiveButton("Dismiss", new MoreBackClick(this));
				dialog = failureBuilder.create();
				break;
			}
			// Any id other than 1, 2 or 3 returns null.
			return dialog;
		}
	 
	 
			
			public boolean onKeyDown(int keyCode, KeyEvent event) {

				// Handled only on the first back event, and the event is still passed to super
				// afterward.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				{
					 SharedPreferences myPrefs = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);	
					SharedPreferences.Editor myPrefsEditor = myPrefs.edit(); 
					myPrefsEditor.putString(getString(R.string.Login_Cookies), "null"); 	//The Cookies been cleared
					// After this commit, screens that read the preference later get "null" and
					// behave in standalone mode.
					myPrefsEditor.commit();
					Intent intentObj = getIntent();
					intentObj.setFlags(100);
					// setFlags replaces the earlier value, so only FLAG_ACTIVITY_CLEAR_TOP stays
					// set on the returned intent.
					intentObj.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					setResult(RESULT_OK, intentObj);
					finish();
				}

				return super.onKeyDown(keyCode, event);
			}

			// Rethrows any throwable without declaring checked exceptions
			private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}

}
