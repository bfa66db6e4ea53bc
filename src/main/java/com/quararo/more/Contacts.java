/*
 * Shows the contact list. onCreate reads the login cookie, where the text "null" means signed out
 * and hides log-off, then starts ContactsLoadTask if a network is available or shows the
 * no-network alert. fetchContacts posts the SOAP request held in string resources, reads the whole
 * response into memory, parses it with ContactsXmlHandler and replaces contactMap with the
 * handler's results. Any failure leaves fetchContacts unchanged through rethrowUnchecked.
 * onDestroy cancels the running task.
 */
package com.quararo.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class Contacts extends Activity implements OnClickListener {
	private AppState appHelper;
	private ImageView logoffButton;
	private ImageView backButton;
	ProgressDialog progressDialog;
	ContactsLoadTask contactsTask;
	String loginCookie;
	String pageData;
	String phoneNumber;
	LinearLayout contactsLayout;
	/**
	 * Replaced as a whole by fetchContacts with the parser's results, not merged.
	 */
	HashMap contactMap = new HashMap();
	/**
	 * Set only by markLoaded.
	 */
	boolean loaded = false;
	View rowView, footerView;
	String pageNumber = "0";
	View.OnClickListener clickListener = new ContactsClickListener(this);

	// Posts the contacts SOAP request and parses the response into contactMap
	@SuppressWarnings("unchecked")
	static void fetchContacts(Contacts contacts) throws java.io.IOException, javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException {
		try {
			String request = contacts.getString(R.string.ContactsMain);
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(contacts.getString(R.string.WebService));
			// The request body is the ContactsMain string resource, encoded as UTF-8.
			StringEntity entity = new StringEntity(request, "UTF-8");
			entity.setContentType(contacts.getString(R.string.TextXml));
			post.setHeader(contacts.getString(R.string.SOAPAction), contacts.getString(R.string.ContactsPost));
			post.setHeader(contacts.getString(R.string.ContentType), contacts.getString(R.string.charset));
			post.setEntity(entity);
			BasicHttpResponse response = (BasicHttpResponse) client.execute(post);
			InputStream content = response.getEntity().getContent();
			XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			// The response is not trusted; external entities stay unresolved
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			ContactsXmlHandler handler = new ContactsXmlHandler();
			// Element names the handler is told to pick out of the response.
			ArrayList tags = new ArrayList();
			tags.add(contacts.getString(R.string.Description));
			tags.add(contacts.getString(R.string.sessionID));
			tags.add(contacts.getString(R.string.nextAction));
			tags.add(contacts.getString(R.string.PhoneNumber));
			tags.add(contacts.getString(R.string.PageID));
			tags.add(contacts.getString(R.string.Msg));
			tags.add(contacts.getString(R.string.Contact));
			handler.setTagNames(tags);
			xmlReader.setContentHandler(handler);
			// The whole response body is buffered as text first, then parsed from a UTF-8 byte
			// copy of it.
			StringBuilder builder = new StringBuilder();
			Reader reader = new InputStreamReader(content, "UTF-8");
			char[] buffer = new char[512];
			while (true) {
				int read = reader.read(buffer, 0, buffer.length);
				// read returns -1 at end of stream; zero is treated the same way, which starts
				// parsing.
				if (read <= 0) {
					// The stream and connection are released before parsing, since the full text
					// is already held in builder.
					content.close();
					client.getConnectionManager().shutdown();
					xmlReader.parse(new InputSource(new ByteArrayInputStream(builder.toString().getBytes("UTF-8"))));
					contacts.contactMap = handler.getResults();
					return;
				}
				builder.append(buffer, 0, read);
			}
		} catch (Throwable thrown) {
			// rethrowUnchecked never returns normally; the throw only lets the compiler see that
			// this path ends. The original throwable, checked or not, leaves the method unwrapped.
			throw rethrowUnchecked(thrown);
		}
	}

	static void markLoaded(Contacts contacts) {
		contacts.loaded = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			if(loginCookie.equalsIgnoreCase("null")){
				finish();
			}else{
				MoreGroup.current.goBack();
			}
			
			break;
		case R.id.logoff_btn:
			// This case has no break and falls into default, which only breaks.
			MoreGroup.current.logOff();
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SharedPreferences preferences = getSharedPreferences(
				getString(R.string.Settings), MODE_PRIVATE);
		loginCookie = preferences.getString(getString(R.string.Login_Cookies),
				"null");
		appHelper = AppState.getInstance();
		// Both branches use the same layout; signed out, log-off is hidden and back shows the home
		// icon.
		if(loginCookie.equalsIgnoreCase("null")){
			setContentView(R.layout.contacts);
			backButton = (ImageView)findViewById(R.id.back_btn);
			logoffButton = (ImageView)findViewById(R.id.logoff_btn);
			logoffButton.setVisibility(View.GONE);
			backButton.setBackgroundResource(R.drawable.home_btn_selector);
		}else{
			setContentView(R.layout.contacts);
			backButton = (ImageView)findViewById(R.id.back_btn);
			logoffButton = (ImageView)findViewById(R.id.logoff_btn);
			backButton.setBackgroundResource(R.drawable.back_selector);
		}
		backButton.setOnClickListener(this);
		logoffButton.setOnClickListener(this);
		if (AppState.isNetworkAvailable(this)) {
			contactsTask = new ContactsLoadTask(this);
			contactsTask.execute((Object[]) null);
		} else {
			showDialog(2);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids here are 1 (session timeout), 2 (no network) and 3 (request failed); other ids
		// return null. When signed in, the dialog is built on the parent activity.
		AlertDialog dialog = null;
		switch (id) {
		case 1: {
			AlertDialog.Builder builder;
			if (loginCookie.equalsIgnoreCase("null")) {
				builder = new AlertDialog.Builder(this);
			} else {
				builder = new AlertDialog.Builder(getParent());
			}
			builder
					.setIcon(R.drawable.small_mea_icon)
					.setTitle("Alert")
					.setMessage(
							"Your session has timed out.Please Click Ok button and log in again.")
					.setPositiveButton("Ok",new ContactsSessionTimeoutListener(this) );
			dialog = builder.create();
			break;
		}
		case 2: {
			AlertDialog.Builder builder;
			if (loginCookie.equalsIgnoreCase("null")) {
				builder = new AlertDialog.Builder(this);
			} else {
				builder = new AlertDialog.Builder(getParent());
			}
			builder
					.setIcon(R.drawable.small_mea_icon)
					.setTitle("Alert")
					.setMessage(
							"Wireless network is not available.Data cannot be retrieved at this time.Please try again later. ")
					.setPositiveButton("Dismiss", new ContactsDismissListener(this));
			dialog = builder.create();
			break;
		}

		case 3: {
			AlertDialog.Builder builder;
			if (loginCookie.equalsIgnoreCase("null")) {
				builder = new AlertDialog.Builder(this);
			} else {
				builder = new AlertDialog.Builder(getParent());
			}
			builder
					.setIcon(R.drawable.small_mea_icon)
					.setTitle("Alert")
					.setMessage("Request Failed! Please Try Again.")
					.setPositiveButton("Dismiss", new ContactsRequestFailedListener(this));
			dialog = builder.create();

			break;
		}
		default:
			dialog = null;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task exists only if a network was available in onCreate; cancel(true) may interrupt
		// it while it runs.
		if (contactsTask != null) {
			contactsTask.cancel(true);
		}
		progressDialog = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// At a call site T is inferred as an unchecked type, so no checked exception needs
		// declaring; the cast is erased at runtime, so the original throwable itself is thrown.
		// The return type lets callers write throw rethrowUnchecked(...).
		throw (T) thrown;
	}
	
}
