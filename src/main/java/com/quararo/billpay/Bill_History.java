/*
 * Shows the user's bill payment history inside BillPayGroup. onCreate reads the login cookie and
 * starts BillHistoryTask if a network is available; otherwise it shows dialog 2. fetchHistory
 * posts the fixed history request with that cookie, parses the XML reply with
 * BillHistoryXmlHandler and stores the result in historyMap. Back and log off go through the
 * group's static instance, and dialogs 1 to 3 cover a timeout, no network and a failed request.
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

public class Bill_History extends Activity implements View.OnClickListener {
	View topView = null;
	LinearLayout layout = null;
	String cookies = null;
	String dateText = null;
	String amountText = null;
	String payeeText = null;
	String statusText = null;
	private AppState appState = null;
	ProgressDialog progressDialog;

	HashMap historyMap = new HashMap();
	BillHistoryTask historyTask = null;
	AlertDialog.Builder dialogBuilder = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.history);

		dialogBuilder = new AlertDialog.Builder(getParent());
		dialogBuilder.setIcon(R.drawable.small_mea_icon);

		SharedPreferences settings = getSharedPreferences(
				getString(R.string.Settings), MODE_PRIVATE);
		// The saved cookie, or the text "null" when none is saved, is appended to the Cookie
		// header in fetchHistory.
		cookies = settings.getString(getString(R.string.Login_Cookies), "null");

		appState = AppState.getInstance();

		// The network check decides whether the history task starts at all; the buttons are wired
		// either way, so back and log off still work after dialog 2.
		if (AppState.isNetworkAvailable(Bill_History.this)) {
			historyTask = new BillHistoryTask(this);

			historyTask.execute();

		}

		else {
			showDialog(2);
		}

		ImageView buttonview = null;
		buttonview = (ImageView) findViewById(R.id.back_btn);
		buttonview.setOnClickListener(this);
		buttonview = (ImageView) findViewById(R.id.logoff_btn);
		buttonview.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 50 or a RESULT_OK from any child finishes this screen with RESULT_OK.
		if (requestCode == 50 || resultCode == RESULT_OK) {
			Intent intent = getIntent();
			intent.setFlags(100);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.back_btn: {
			// Back only asks the group to pop this view; there are no shared values to clear on
			// this screen.
			BillPayGroup.instance.goBack();
		}
			break;
		case R.id.logoff_btn:
			BillPayGroup.instance.logoff();
			break;
		default:
			break;

		}
	}

	// method that displays the dialogs
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than 1, 2 and 3 return null.
		switch (id) {

		case 1:
			return new AlertDialog.Builder(Bill_History.this.getParent())
			.setIcon(R.drawable.small_mea_icon)
			.setTitle("Alert")
			.setMessage(
					"Your session has timed out.Please Click Ok button and log in again.")
			.setPositiveButton("Ok",new BillHistoryTimeoutListener(this))
			.create();

		case 2:

			return new AlertDialog.Builder(Bill_History.this.getParent())
			.setIcon(R.drawable.small_mea_icon)
			.setTitle(
					"Alert")
			.setMessage(
					"Wireless network is not available.Please try again later.")
			.setPositiveButton("Dismiss",new BillHistoryNetworkListener(this))
			.create();
		case 3:

			return new AlertDialog.Builder(Bill_History.this.getParent())
			.setIcon(R.drawable.small_mea_icon)
			.setTitle("Alert")
			.setMessage("Request Failed! Please Try Again.")
			.setPositiveButton("Dismiss", new BillHistoryFailureListener(this))
			.create();

		}
		return null;
	}

	// handle the back key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled; held-key repeats go to the default handling, and
		// returning true stops this press from being handled further.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			BillPayGroup.instance.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// posts the bill pay history request and parses the response into historyMap
	void fetchHistory() throws java.io.IOException, javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException {
		// The history request is the resource text as stored, with no substitution, so every call
		// sends the same body.
		String request = getString(R.string.BillHistMain);
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(getString(R.string.WebService));
		StringEntity entity = new StringEntity(request, "UTF-8");
		entity.setContentType(getString(R.string.TextXml));
		post.setHeader(getString(R.string.SOAPAction), getString(R.string.BillHistPost));
		post.setHeader(getString(R.string.ContentType), getString(R.string.charset));
		// The session cookie is sent prefixed by the ASPNETCookieOut string.
		post.setHeader(getString(R.string.Cookie),
				getString(R.string.ASPNETCookieOut) + cookies);
		post.setEntity(entity);
		InputStream content = ((BasicHttpResponse) client.execute(post)).getEntity().getContent();
		XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		BillHistoryXmlHandler handler = new BillHistoryXmlHandler();
		// Ten tag names are given to the handler as the elements to recognise in the reply.
		ArrayList tags = new ArrayList();
		tags.add(getString(R.string.BillPayHistory));
		tags.add(getString(R.string.nextAction));
		tags.add(getString(R.string.Details));
		tags.add(getString(R.string.Payee));
		tags.add(getString(R.string.Status));
		tags.add(getString(R.string.Ref));
		tags.add(getString(R.string.Processed));
		tags.add(getString(R.string.Confirm));
		tags.add(getString(R.string.Amount));
		tags.add(getString(R.string.FreeIndex));
		handler.setTagNames(tags);
		xmlReader.setContentHandler(handler);
		// The whole body is read before parsing, so the stream and the connection can be released
		// first.
		StringBuilder builder = new StringBuilder();
		Reader reader = new InputStreamReader(content, "UTF-8");
		char[] buffer = new char[512];
		int read;
		while ((read = reader.read(buffer, 0, buffer.length)) > 0) {
			builder.append(buffer, 0, read);
		}
		content.close();
		client.getConnectionManager().shutdown();
		xmlReader.parse(new InputSource(new ByteArrayInputStream(builder.toString().getBytes("UTF-8"))));
		// historyMap is assigned only after a successful parse, so any IO, parser configuration or
		// SAX error leaves the previous map unchanged.
		historyMap = handler.getResults();
	}

}
