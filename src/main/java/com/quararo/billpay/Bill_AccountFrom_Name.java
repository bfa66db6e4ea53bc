/*
 * Lets the user pick the account to pay a bill from for one payee, inside the BillPayGroup
 * activity group. onCreate reads the login cookie and payee index, then starts
 * BillFromAccountsTask; fetchBillAccounts posts a SOAP request and parses the reply into
 * accountMap. Continue reads the spinner position, looks the account up in accountMap, writes its
 * name and index into BillPayGroup.sharedValues and returns to the previous view. Back and the
 * back key clear those two entries first. Dialogs 1 to 3 cover a session timeout, no network and a
 * failed request.
 */
package com.quararo.billpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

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

public class Bill_AccountFrom_Name extends Activity implements View.OnClickListener {

	private AppState appState = null;
	private ImageView logoView = null;
	ImageView continueButton = null;
	private String selectedAccountName = null;
	private String selectedAccountIndex = null;
	String cookies = null;
	Spinner accountSpinner ;
	String accountNames[];
	HashMap accountMap = new HashMap();
	BillFromAccountsTask accountTask = null;
	AlertDialog.Builder dialogBuilder = null;
	ProgressDialog progressDialog;
	private String accountName = null;
	/**
	 * Payee index from the launching intent; fetchBillAccounts substitutes it into the request
	 * template, so it must be set before that call.
	 */
	String payeeIndex = null;
	ArrayList accountList = new ArrayList();
	private int selectedPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view_Group = LayoutInflater.from(getParent())
				.inflate(R.layout.transferfrom, null);
		setContentView(view_Group);

		// Dialogs are built on the parent group, which owns the window the user sees.
		dialogBuilder = new AlertDialog.Builder(getParent());

		TextView title = (TextView) findViewById(R.id.topbartext);
		title.setText(getString(R.string.accountlist));

		accountSpinner = (Spinner) findViewById(R.id.spinner);

		appState = AppState.getInstance();
		SharedPreferences settings = getSharedPreferences(
				getString(R.string.Settings), MODE_PRIVATE);
		// The stored cookie defaults to the text "null" when none is saved, and it is sent as-is
		// in the Cookie header.
		cookies = settings.getString(getString(R.string.Login_Cookies), "null");
		// getExtras is used without a null check, so the launching intent must carry the account
		// name and payee index extras.
		Bundle extras = getIntent().getExtras();
		accountName = extras.getString(getString(R.string.mAccountName));
		payeeIndex = extras.getString(getString(R.string.mPayeeIndex));
		// Without a network the fetch is never started, and dialog 2 is shown instead.
		if (AppState.isNetworkAvailable(Bill_AccountFrom_Name.this)) {
			accountTask = new BillFromAccountsTask(this);
			accountTask.execute();
		} else {
			showDialog(2);
		}

		ImageView buttonview = null;
		buttonview = (ImageView) findViewById(R.id.back_btn);
		buttonview.setOnClickListener(this);
		buttonview = (ImageView) findViewById(R.id.logoff_btn);
		buttonview.setOnClickListener(this);

		continueButton = (ImageView) findViewById(R.id.continuebtn);
		// Continue starts invisible, so its listener receives no taps until something makes it
		// visible.
		continueButton.setVisibility(View.INVISIBLE);
		continueButton.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Either request code 50 or any RESULT_OK result finishes this screen with RESULT_OK.
		if (requestCode == 50 || resultCode == RESULT_OK) {
			Intent intent = getIntent();
			intent.setFlags(100);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	// handle clicks on the back, continue and log off buttons
	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.back_btn: {

			// Clearing both keys means that backing out leaves no chosen account in the shared
			// map.
			BillPayGroup.sharedValues.remove(getString(R.string.BillFromAccountName));
			BillPayGroup.sharedValues.remove(getString(R.string.BillFromAccountIndex));
			BillPayGroup.instance.goBack();
		}
			break;

		case R.id.continuebtn: {
			// Keys are the BillAccount_From string followed by the spinner position; for example,
			// position 2 reads the entry stored under that prefix plus "2".
			selectedPosition = accountSpinner.getSelectedItemPosition();

			// Nothing happens while no account has the key (no list loaded).
			if (accountMap != null && accountMap.get(getString(R.string.BillAccount_From) + selectedPosition) != null) {
				ArrayList<String> account = (ArrayList<String>) accountMap
						.get(getString(R.string.BillAccount_From)
								+ selectedPosition);
				// Each entry is a list with the account name at index 0 and the account index at
				// index 1, and both are trimmed before they are stored.
				selectedAccountName = account.get(0).toString().trim();
				selectedAccountIndex = account.get(1).toString().trim();
				BillPayGroup.sharedValues.put(
						getString(R.string.BillFromAccountName),
						selectedAccountName);
				BillPayGroup.sharedValues.put(
						getString(R.string.BillFromAccountIndex),
						selectedAccountIndex);
				BillPayGroup.instance.goBack();
			}
		}
			break;
		case R.id.logoff_btn:
			BillPayGroup.instance.logoff();
			break;
		default:
			break;
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than 1, 2 and 3 fall through to null.
		switch (id) {

		case 1:
			return new AlertDialog.Builder(Bill_AccountFrom_Name.this.getParent())
					.setIcon(R.drawable.small_mea_icon)
					.setTitle(
							"Alert")
					.setMessage(
							"Your session has timed out.Please Click Ok button and log in again.")
					.setPositiveButton("Ok",new AccountFromNameSessionTimeoutListener(this))
					.create();
		case 2:
			return new AlertDialog.Builder(Bill_AccountFrom_Name.this.getParent())
					.setIcon(R.drawable.small_mea_icon)
					.setTitle(
							"Alert")
					.setMessage(
							"Wireless network is not available.Data cannot be retrieved at this time.Please try again later. ")
					.setPositiveButton("Dismiss",new AccountFromNameNoNetworkListener(this))
					.create();
		case 3:
			return new AlertDialog.Builder(Bill_AccountFrom_Name.this.getParent())
			.setIcon(R.drawable.small_mea_icon)
			.setTitle(
					"Alert")
			.setMessage(
					"Request Failed! Please Try Again.")
			.setPositiveButton("Dismiss",new AccountFromNameRequestFailedListener(this))
			.create();
		}
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled here; held-key repeats go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			BillPayGroup.sharedValues.remove(getString(R.string.BillFromAccountName));
			BillPayGroup.sharedValues.remove(getString(R.string.BillFromAccountIndex));
			// The group has handled the key, so it is not passed on.
			BillPayGroup.instance.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// posts the bill account request for the payee and parses the response into accountMap
	void fetchBillAccounts() throws java.io.IOException, javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException {
		// The template placeholder is replaced by the trimmed payee index, so a null payeeIndex
		// throws here before any request is made.
		String request = getString(R.string.BillAcctMain)
				.replace(getString(R.string.BillAcctReplace), payeeIndex.trim());
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(getString(R.string.WebService));
		StringEntity entity = new StringEntity(request, "UTF-8");
		entity.setContentType(getString(R.string.TextXml));
		post.setHeader(getString(R.string.SOAPAction), getString(R.string.BillAcctPost));
		post.setHeader(getString(R.string.ContentType), getString(R.string.charset));
		post.setHeader(getString(R.string.Cookie),
				getString(R.string.ASPNETCookieOut) + cookies);
		post.setEntity(entity);
		// Network failures propagate to the caller as IOException; nothing in this method catches
		// them.
		InputStream content = ((BasicHttpResponse) client.execute(post)).getEntity().getContent();
		XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		AccountListXmlHandler handler = new AccountListXmlHandler();
		ArrayList tags = new ArrayList();
		tags.add(getString(R.string.Account));
		tags.add(getString(R.string.nextAction));
		tags.add(getString(R.string.AccountIndex));
		tags.add(getString(R.string.BillAccount));
		handler.setTagNames(tags);
		xmlReader.setContentHandler(handler);
		// The body is read fully in 512-character chunks before parsing, so the stream can be
		// closed, the client shut down and the raw XML logged first.
		StringBuilder builder = new StringBuilder();
		Reader reader = new InputStreamReader(content, "UTF-8");
		char[] buffer = new char[512];
		int read;
		while ((read = reader.read(buffer, 0, buffer.length)) > 0) {
			builder.append(buffer, 0, read);
		}
		content.close();
		client.getConnectionManager().shutdown();
		Log.i(getClass().getSimpleName(), "XML data is:::" + builder.toString());
		xmlReader.parse(new InputSource(new ByteArrayInputStream(builder.toString().getBytes("UTF-8"))));
		// accountMap is assigned only after a successful parse, so any exception thrown earlier
		// leaves the previous map in place.
		accountMap = handler.getResults();
		Log.e("mBillAccount_FromData", " ==========" + accountMap);
	}

}
