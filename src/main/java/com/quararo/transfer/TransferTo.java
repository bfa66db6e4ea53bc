/*
 * Activity for choosing the destination account of a transfer. onCreate reads the saved login
 * cookie and starts a TransferToLoader; on the loader's background thread, requestAccountData
 * posts an XML request built from the chosen from-account and parses the reply into responseData.
 * The loader then fills accountSpinner on the UI thread. The continue button writes the chosen
 * name and index into TransferGroup.transferData and pops the view, while back, by button or key,
 * blanks those entries instead.
 */
package com.quararo.transfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quararo.R;
import com.quararo.AppState;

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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public class TransferTo extends Activity implements View.OnClickListener {

	private ImageView logoffButton = null;
	/**
	 * Login cookie from preferences; when none is saved it holds the text "null", which is still
	 * sent in the Cookie header.
	 */
	String cookie = null;
	ProgressDialog progressDialog;
	private AppState session = null;
	AlertDialog.Builder dialogBuilder = null;
	/**
	 * Written by requestAccountData on the loader's background thread and read afterwards by
	 * TransferToLoader.onPostExecute and the continue button.
	 */
	HashMap responseData = null;
	/**
	 * Account rows in spinner order; TransferToLoader appends to this list, and position i here
	 * matches spinner position i.
	 */
	ArrayList accounts = new ArrayList();
	String[] accountNames;
	Spinner accountSpinner;
	ImageView continueButton = null;
	private String toAccountName = null;
	private String toAccountIndex = null;
	private int selectedIndex;
	private String savedToIndex = null;
	String fromAccountName = null;
	String fromAccountIndex = null;
	private String lastMessage = null;
	TransferToLoader loaderTask = null;

	/**
	 * Runs on the loader's background thread. It builds the request body, posts it with the
	 * session cookie, buffers the whole reply and parses it with TransferToAccountsHandler. I/O
	 * failures surface as IOException, which TransferToLoader reports as code 2.
	 */
	void requestAccountData() throws IOException,
			ParserConfigurationException, SAXException {
		String requestBody;

		// Both from-account values come from the shared TransferGroup.transferData map; a missing
		// FromAccountIndex makes replace throw NullPointerException, which TransferToLoader
		// reports as code 1.
		fromAccountName = (String) TransferGroup.transferData
				.get(getString(R.string.FromAccountName));

		fromAccountIndex = (String) TransferGroup.transferData
				.get(getString(R.string.FromAccountIndex));

		// Every occurrence of the TransferToReplace placeholder in the TransferToMain template is
		// replaced with the from-account index.
		requestBody = getString(R.string.TransferToMain).replace(
				getString(R.string.TransferToReplace),
				fromAccountIndex);

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(getString(R.string.WebService));

		StringEntity entity = new StringEntity(requestBody, "UTF-8");
		entity.setContentType(getString(R.string.TextXml));

		httpPost.setHeader(getString(R.string.SOAPAction),
				getString(R.string.TransferToPost));
		httpPost.setHeader(getString(R.string.ContentType),
				getString(R.string.charset));
		// The header value is the ASPNETCookieOut prefix followed directly by the stored cookie
		// text.
		httpPost.setHeader(getString(R.string.Cookie),
				getString(R.string.ASPNETCookieOut)
						+ cookie);
		httpPost.setEntity(entity);

		BasicHttpResponse response = (BasicHttpResponse) httpClient.execute(httpPost);
		InputStream is = response.getEntity().getContent();

		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		// Keep the parser from resolving external entities in the server response
		try {
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXNotRecognizedException | SAXNotSupportedException ignored) {
		}
		TransferToAccountsHandler myXMLHandler = new TransferToAccountsHandler();

		// The handler reads these names by position: 0 account container, 1 nextAction, 2 account
		// name, 3 account index, 4 details; changing the order changes which element's text lands
		// under which key.
		ArrayList tagNames = new ArrayList();
		tagNames.add(getString(R.string.TransferTo));
		tagNames.add(getString(R.string.nextAction));
		tagNames.add(getString(R.string.Account));
		tagNames.add(getString(R.string.AccountIndex));
		tagNames.add(getString(R.string.Details));

		myXMLHandler.setTagNames(tagNames);
		xr.setContentHandler(myXMLHandler);

		StringBuilder builder = new StringBuilder();
		Reader reader = new InputStreamReader(is, "UTF-8");
		char[] buffer = new char[512];
		int value;
		// Reads stop at the first read returning 0 or less. The stream is decoded once as UTF-8,
		// so a multi-byte character split across chunks stays whole.
		while ((value = reader.read(buffer, 0, buffer.length)) > 0) {
			builder.append(buffer, 0, value);
		}
		// The stream is closed and the connection manager shut down before parsing, since the
		// whole reply is already held in builder.
		is.close();
		httpClient.getConnectionManager().shutdown();

		// The buffered text is encoded back to UTF-8 bytes so the parser reads from a byte stream.
		InputSource source = new InputSource(new ByteArrayInputStream(
				builder.toString().getBytes("UTF-8")));

		xr.parse(source);
		// getResults returns the handler's own map; a reply with none of the known elements leaves
		// it empty, and TransferToLoader answers an empty map with dialog 1.
		responseData = myXMLHandler.getResults();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts (repeat count 0), so holding the key pops a single
		// view. It blanks the to-account entries and sets tickTo to "false", just as the back
		// button does, and returns true to consume the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			TransferGroup.transferData.put(getString(R.string.ToAccountName),"");
			TransferGroup.transferData.put(getString(R.string.ToAccountIndex),"");
			TransferGroup.transferData.put(getString(R.string.tickTo),"false");
			TransferGroup.instance.popView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Dialog ids are 1 session timeout, 2 no network and 3 request failed, each built on the
	 * parent activity; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {

		case 1:
			dialog = new AlertDialog.Builder(getParent())
					.setIcon(R.drawable.small_mea_icon)
					.setTitle("Alert")
					.setMessage(
							"Your session has timed out.Please Click Ok button and log in again.")
					.setPositiveButton("Ok", new TransferToSessionTimeoutListener(this)).create();
			break;
		case 2:
			dialog = new AlertDialog.Builder(getParent())
					.setIcon(R.drawable.small_mea_icon)
					.setTitle("Alert")
					.setMessage(
							"Wireless network is not available.Data cannot be retrieved at this time.Please try again later. ")
					.setPositiveButton("Dismiss", new TransferToNoNetworkListener(this)).create();
			break;
		case 3:
			dialog = new AlertDialog.Builder(getParent())
					.setIcon(R.drawable.small_mea_icon)
					.setTitle("Alert")
					.setMessage("Request Failed! Please Try Again.")
					.setPositiveButton("Dismiss", new TransferToRequestFailedListener(this)).create();
			break;

		}

		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is inflated with the parent activity's inflater.
		LayoutInflater mInflater = LayoutInflater.from(this.getParent());
		View view = mInflater.inflate(R.layout.transferfrom, null);
		setContentView(view);

		accountSpinner = (Spinner) this.findViewById(R.id.spinner);

		SharedPreferences prefs = getSharedPreferences(
				getString(R.string.Settings), Context.MODE_PRIVATE);
		cookie = prefs.getString(getString(R.string.Login_Cookies),
				"null");

		// One shared builder, reused by TransferToLoader for its login-failure and message alerts;
		// each use sets its own title, message and button before show.
		dialogBuilder = new AlertDialog.Builder(getParent());
		dialogBuilder.setIcon(R.drawable.small_mea_icon);

		final TextView topBarText = (TextView) findViewById(R.id.topbartext);
		topBarText.setText(getString(R.string.select_account));
		
		continueButton = (ImageView)findViewById(R.id.continuebtn);
		// Kept hidden until TransferToLoader has filled the spinner.
		continueButton.setVisibility(View.INVISIBLE);

		ImageView logoffButton = (ImageView) findViewById(R.id.logoff_btn);

		logoffButton.setOnClickListener(this);

		savedToIndex = (String) TransferGroup.transferData
				.get(getString(R.string.ToAccountIndex));

		session = AppState.getInstance();
		// The loader runs only when a network is reported available; otherwise dialog 2 is shown
		// and the spinner stays empty.
		if (AppState.isNetworkAvailable(this)) {
			loaderTask = new TransferToLoader(this);
			loaderTask.execute((Void[]) null);
		} else {
			showDialog(2);
		}

		ImageView backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Blanks the to-account name and index and sets tickTo to "false" before popping, the same
		// steps as the back key.
		case R.id.back_btn:

			TransferGroup.transferData.put(getString(R.string.ToAccountName),"");
			TransferGroup.transferData.put(getString(R.string.ToAccountIndex),"");
			TransferGroup.transferData.put(getString(R.string.tickTo),"false");
			TransferGroup.instance.popView();
			break;

		case R.id.logoff_btn:
			TransferGroup.instance.logoff();
			break;

		// The spinner position becomes the suffix of the Account_To key; this works because the
		// loader filled the spinner from keys 0, 1, 2 in order, so position 1 reads the key ending
		// in 1.
		case R.id.continuebtn:

			selectedIndex = accountSpinner.getSelectedItemPosition();

			ArrayList selectedAccount = (ArrayList) responseData
					.get(getString(R.string.Account_To) + selectedIndex);

			// Row element 0 is the account name and element 1 its index, the order in which
			// TransferToAccountsHandler adds them as the elements close.
			toAccountName = ((String) selectedAccount.get(0)).toString().trim();
			
			toAccountIndex = ((String) selectedAccount.get(1)).toString().trim();

			TransferGroup.transferData.put(getString(R.string.ToAccountName),toAccountName);
			TransferGroup.transferData.put(getString(R.string.ToAccountIndex),toAccountIndex);
			// tickTo is set to "true" here and to "false" by either back path.
			TransferGroup.transferData.put(getString(R.string.tickTo),"true");
			TransferGroup.instance.popView();
			
			break;

		}
	}

}
