/*
 * Collects the details of a single bill payment (date, source account, amount and an optional
 * description) and submits them to a web service. onCreate takes the payee, the chosen source
 * account and any picked date from BillPayGroup.sharedValues, and the login cookies from shared
 * preferences. It then either shows the picked date or starts PaymentDateTask. onClick validates
 * the form and starts PaymentTask, or opens the date or account picker inside BillPayGroup. The
 * static helpers postBillPay and loadExcludedDates take the activity as an argument, read its
 * views and fields, and write their parsed replies back into postBillPayMessages and
 * excludedDates.
 */
package com.quararo.billpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararo.AppState;
import com.quararo.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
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

public class Payment extends Activity implements View.OnClickListener {
	
	/**
	 * Each postBillPay call replaces this list with the handler's parsed items rather than
	 * appending to it.
	 */
	ArrayList postBillPayMessages = new ArrayList();
	ProgressDialog progressDialog = null;
	AppState sessionManager = null;
	
	private String monthName = null;
	private String monthNumber = null;
	String month = null;
	private String fromAccountName = null;
	String fromAccountIndex = null;

	int excludedDay;
	int excludedMonth;
	int excludedYear;
	
	String paymentMonthText;
	String paymentYearText;
	int paymentDayOfWeek;
	String paymentDayText;
	int paymentDay;
	int paymentMonth;
	int paymentYear;
	Calendar paymentDate;
	String paymentDateParts[];
	String paymentDateText = null;
	
	TextView dateView = null;
	private TextView fromAccountView = null;
	TextView amountView = null;
	EditText descriptionView = null;
	
	/**
	 * Read in onCreate from shared preferences. When no cookie is stored it holds the literal text
	 * "null", and that text is still appended to the Cookie header of every request.
	 */
	String loginCookies = null;
	/**
	 * Both are set by splitting the amount text at the decimal point, once in onClick and again in
	 * postBillPay. They stay null until a split yields at least one piece.
	 */
	String dollars = null;
	String cents = null;

	private String accountName = null;
	String payeeIndex = null;
	private String clickedDay = null;
	private String clickedMonth = null;
	private String clickedYear = null;
	
	/**
	 * loadExcludedDates replaces this map with the handler's results.
	 */
	HashMap excludedDates = new HashMap();
	AlertDialog.Builder errorDialogBuilder = null;
	
	ImageView submitButton = null;
	private PaymentTask postTask = null;
	

	/**
	 * Maps the three-letter abbreviation in month, compared case-insensitively, to a two-digit
	 * string: "mar" gives "03", and an empty month gives an empty string. Any other text leaves
	 * monthNumber at its last match, or null if nothing has matched yet, so month must be set
	 * first, as postBillPay does. It reverses the number-to-name mapping in onCreate.
	 */
	final String getMonthNumber()
	{	
		
		if (month.equalsIgnoreCase("Jan")) {
			monthNumber = "01";
		}
		else if (month.equalsIgnoreCase("Feb")) {
			monthNumber = "02";
		}
		else if (month.equalsIgnoreCase("Mar")) {
			monthNumber = "03";
		}
		else if (month.equalsIgnoreCase("Apr")) {
			monthNumber = "04";
		}
		else if (month.equalsIgnoreCase("May")) {
			monthNumber = "05";
		}
		else if (month.equalsIgnoreCase("Jun")) {
			monthNumber = "06";
		}
		else if (month.equalsIgnoreCase("Jul")) {
			monthNumber = "07";
		}
		else if (month.equalsIgnoreCase("Aug")) {
			monthNumber = "08";
		}
		else if (month.equalsIgnoreCase("Sep")) {
			monthNumber = "09";
		}
		else if (month.equalsIgnoreCase("Oct")) {
			monthNumber = "10";
		}
		else if (month.equalsIgnoreCase("Nov")) {
			monthNumber = "11";
		}
		else if (month.equalsIgnoreCase("Dec")) {
			monthNumber = "12";
		}
		else if (month.equalsIgnoreCase("")) {
			monthNumber = "";
		}
		
		return monthNumber;
	}

	// Sends the bill payment request and stores the parsed reply in postBillPayMessages
	static void postBillPay(Payment payment) throws java.io.IOException, javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException
	{
		// The date view holds text in the DD-Mon-YYYY form that onCreate writes. Splitting on "-"
		// must give three parts, or the index reads below throw.
		String date = payment.dateView.getText().toString();
		Log.i("mBillFromAccountIndex", "" + payment.fromAccountIndex);
		String[] dateParts = date.split("-");
		String day = dateParts[0];
		payment.month = dateParts[1];
		String monthDigits = payment.getMonthNumber();
		String year = dateParts[2];
		// Rebuilt as MM/DD/YYYY, so day "07" with "Mar" becomes "03/07/" followed by the year.
		String scheduleDate = monthDigits.concat("/").concat(day).concat("/").concat(year).trim();
		
		// Appending "." first lets one split handle both forms. "12.50" becomes "12.50." and
		// splits to ["12","50"], giving cents "50"; "12" becomes "12." and splits to ["12"],
		// giving cents "0". Cents are not padded, so "12.5" sends "5". More than one dot gives
		// three or more pieces and cents "0". An amount such as "." splits to an empty array, so
		// the loop never runs and dollars and cents keep their earlier values.
		String[] splitString = payment.amountView.getText().toString().concat(".").split("\\.");
		for (int index = 0; index < splitString.length; index++) {
			payment.dollars = splitString[0];
			if (splitString.length == 2) {
				payment.cents = splitString[1];
			}
			else {
				payment.cents = "0";
			}
		}
		String description = payment.descriptionView.getText().toString();
		Log.i("dollar", "" + payment.dollars);
		Log.i("cent", "" + payment.cents);
		Log.i("FromIndex", "" + payment.fromAccountIndex);
		Log.i("SchDate", "" + scheduleDate);
		Log.i("Description", "" + description);
		Log.i("ToIndex", "" + payment.payeeIndex);
		
		// Each placeholder token named by a string resource is replaced in turn in the template
		// text. Dollars, cents and description are HTML-escaped, while the account index, payee
		// index and date are only trimmed, so payeeIndex and fromAccountIndex must be non-null
		// here.
		String requestBody = payment.getString(R.string.BillPostMain)
				.replace(payment.getString(R.string.BillPost1Replace), TextUtils.htmlEncode(payment.dollars.trim()))
				.replace(payment.getString(R.string.BillPost2Replace), payment.fromAccountIndex.trim())
				.replace(payment.getString(R.string.BillPost3Replace), scheduleDate.trim())
				.replace(payment.getString(R.string.BillPost4Replace), TextUtils.htmlEncode(description.trim()))
				.replace(payment.getString(R.string.BillPost5Replace), TextUtils.htmlEncode(payment.cents.trim()))
				.replace(payment.getString(R.string.BillPost6Replace), payment.payeeIndex.trim());
		
		// A new client is made for each request, and its connection manager is shut down once the
		// reply has been read.
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(payment.getString(R.string.WebService));
		StringEntity entity = new StringEntity(requestBody, "UTF-8");
		entity.setContentType(payment.getString(R.string.TextXml));
		// Header names and values all come from string resources. The cookie header is the
		// resource prefix followed by loginCookies.
		post.setHeader(payment.getString(R.string.SOAPAction), payment.getString(R.string.BillPostPost));
		post.setHeader(payment.getString(R.string.ContentType), payment.getString(R.string.charset));
		post.setHeader(payment.getString(R.string.Cookie),
				payment.getString(R.string.ASPNETCookieOut) + payment.loginCookies);
		post.setEntity(entity);
		InputStream content = ((BasicHttpResponse) client.execute(post)).getEntity().getContent();
		
		XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		// external entities are never loaded
		xmlReader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// The handler is given the list of element names it should pick out of the reply, all
		// taken from string resources.
		BillPayResultParser resultHandler = new BillPayResultParser();
		ArrayList elementNames = new ArrayList();
		elementNames.add(payment.getString(R.string.PostBillPayDataResult));
		elementNames.add(payment.getString(R.string.nextAction));
		elementNames.add(payment.getString(R.string.Details));
		resultHandler.setTagNames(elementNames);
		xmlReader.setContentHandler(resultHandler);
		
		// The whole body is buffered into a string in 512-character chunks so it can be logged
		// before parsing. read returns -1 at end of stream, which ends the loop.
		StringBuilder builder = new StringBuilder();
		Reader reader = new InputStreamReader(content, "UTF-8");
		char[] buffer = new char[512];
		int read;
		while ((read = reader.read(buffer, 0, buffer.length)) > 0) {
			builder.append(buffer, 0, read);
		}
		content.close();
		// The connection is released before parsing, which works only on the buffered copy.
		client.getConnectionManager().shutdown();
		Log.i(payment.getClass().getSimpleName(), "XML data is:::" + builder.toString());
		// The buffered text is re-encoded as UTF-8 bytes for the parser, matching the charset used
		// to decode it.
		xmlReader.parse(new InputSource(new ByteArrayInputStream(builder.toString().getBytes("UTF-8"))));
		payment.postBillPayMessages = resultHandler.getItems();
		Log.e("mPostBillPayMessage", "Dta" + payment.postBillPayMessages);
	}

	// Fetches the dates on which no payment can be scheduled
	static void loadExcludedDates(Payment payment) throws java.io.IOException, javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException
	{
		// Uses the same request, buffering and parsing steps as postBillPay. Here the body is a
		// fixed template with no placeholders, and the handler picks out year, month and day
		// elements.
		String requestBody = payment.getString(R.string.BillExcludeMain);
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(payment.getString(R.string.WebService));
		StringEntity entity = new StringEntity(requestBody, "UTF-8");
		entity.setContentType(payment.getString(R.string.TextXml));
		post.setHeader(payment.getString(R.string.SOAPAction), payment.getString(R.string.BillExcludePost));
		post.setHeader(payment.getString(R.string.ContentType), payment.getString(R.string.charset));
		post.setHeader(payment.getString(R.string.Cookie),
				payment.getString(R.string.ASPNETCookieOut) + payment.loginCookies);
		post.setEntity(entity);
		InputStream content = ((BasicHttpResponse) client.execute(post)).getEntity().getContent();
		
		XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		// external entities are never loaded
		xmlReader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		BillPayXmlHandler datesHandler = new BillPayXmlHandler();
		ArrayList elementNames = new ArrayList();
		elementNames.add(payment.getString(R.string.ExcludedDates));
		elementNames.add(payment.getString(R.string.nextAction));
		elementNames.add(payment.getString(R.string.Year));
		elementNames.add(payment.getString(R.string.Month));
		elementNames.add(payment.getString(R.string.Day));
		datesHandler.setTagNames(elementNames);
		xmlReader.setContentHandler(datesHandler);
		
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
		// The parsed dates replace excludedDates and are also handed to the shared AppState
		// instance through setExtras, so they outlive this activity's fields.
		payment.excludedDates = datesHandler.getResults();
		payment.sessionManager.setExtras(payment.excludedDates);
	}

	/**
	 * Any result for request code 50, or any RESULT_OK from another request, is passed up as
	 * RESULT_OK with this activity's intent, and then the activity finishes. setFlags replaces
	 * rather than adds, so FLAG_ACTIVITY_CLEAR_TOP is the only flag left on the intent.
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
	 * Hides the soft keyboard for every click, then dispatches on the view id: log off, back to
	 * the bill pay start, submit, date picker (tab3) or source account picker (tab2).
	 */
	public void onClick(View v) 
	{
		int buttonID = v.getId();
		InputMethodManager imm = 
			(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);
		if (buttonID == R.id.logoff_btn) {
			BillPayGroup.instance.logoff();
		} else if (buttonID == R.id.back_btn) {	
			BillPayGroup.instance.startBillpay();
		} else {
			if (buttonID == R.id.submit) {
				String date = dateView.getText().toString();
				String accountFrom = fromAccountView.getText().toString();
				String amount = amountView.getText().toString();
				Log.i("--amount ", "----"+amount);
				// The amount is split here the same way as in postBillPay, so the format check
				// below can see whether any dollars or cents were found.
				String[] splitString = (amount.concat(".")).split("\\.");
				for (int index =0; index < splitString.length; index++) {
					dollars = splitString[0];
					if (splitString.length == 2) {
						cents = splitString[1];
					}
					else {
						cents = "0";
					}
				}
				
				// Dialog 4 is shown when the date or amount is empty, the amount still shows its
				// placeholder, or the source account is empty or still shows its placeholder. All
				// comparisons are case-insensitive.
				if (((date.equalsIgnoreCase("")) || (amount.equalsIgnoreCase("")) ||
					(amount.equalsIgnoreCase(getResources().getString(R.string.enter_amount))) ||
					(accountFrom.equalsIgnoreCase(getResources().getString(R.string.select_account))) || 
					(accountFrom.equalsIgnoreCase("")) )) {
					showDialog(4);
				}	else if ((dollars == null) && (cents == null)) {
					errorDialogBuilder.setIcon(R.drawable.small_mea_icon);
					errorDialogBuilder.setTitle("Bill Pay Error");
					errorDialogBuilder.setMessage("Dollars/Cents Format Required");
					errorDialogBuilder.setPositiveButton("Ok", new PaymentDialogListener(this)).show();
				}	else {
					// Network availability is checked against the parent activity before
					// PaymentTask starts; without a network, dialog 2 is shown instead.
					if (AppState.isNetworkAvailable(getParent())) {
						postTask = new PaymentTask(this);
						postTask.execute();
					} else {
						showDialog(2);
					}
				}


			} else 	if(buttonID == R.id.tab3) {
				// The date picker runs as a sub-activity of BillPayGroup. onCreate later looks for
				// the picked date under the Clickeddate, ClickedMonth and ClickedYear keys of
				// sharedValues.
				Intent calendar = new Intent(v.getContext(), SelectDate.class);
				BillPayGroup.instance.startSubActivity("SelectDate", calendar);
			} else 	if(buttonID == R.id.tab2) {
				// The account picker receives the current account name and payee index as extras.
				Intent accountActivity = new Intent(v.getContext(), Bill_AccountFrom_Name.class);
				accountActivity.putExtra(getString(R.string.mAccountName), accountName);
				accountActivity.putExtra(getString(R.string.mPayeeIndex), payeeIndex);
				BillPayGroup.instance.startSubActivity("Bill_AccountFrom_Name", accountActivity);
			}
		}
	}
		
	public void onCreate(Bundle icicle) 
	{
	    super.onCreate(icicle);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.payment);
	    
	    sessionManager = AppState.getInstance();
	    // Dialogs are built on the parent activity's context, so this screen expects to run
	    // embedded in a parent; getParent() returns null otherwise.
	    errorDialogBuilder = new AlertDialog.Builder(getParent());
	    
	    SharedPreferences storedCookies = 
	    	this.getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
	    // Falls back to the literal text "null" when no cookie is stored.
	    loginCookies = 
	    	storedCookies.getString(getString(R.string.Login_Cookies), "null");
	    
	    // accountName is trimmed below without a null check, so sharedValues must hold it before
	    // this screen starts.
	    accountName = (String)BillPayGroup.sharedValues.get(getString(R.string.mAccountName)); 
	    payeeIndex = (String)BillPayGroup.sharedValues.get(getString(R.string.mPayeeIndex)); 
	    fromAccountName = (String)BillPayGroup.sharedValues.get(getString(R.string.BillFromAccountName)); 
	    fromAccountIndex = (String)BillPayGroup.sharedValues.get(getString(R.string.BillFromAccountIndex)); 
	    
	    clickedDay = (String)BillPayGroup.sharedValues.get("Clickeddate");
	    clickedMonth = (String)BillPayGroup.sharedValues.get("ClickedMonth");
	    clickedYear = (String)BillPayGroup.sharedValues.get("ClickedYear");
	    
		Log.i("SchDate",clickedDay+"-"+clickedMonth+"-"+clickedYear);
		
		fromAccountView = (TextView) findViewById(R.id.fromvalue);
		amountView = (TextView) findViewById(R.id.amountvalue);
		descriptionView = (EditText) findViewById(R.id.descriptionvalue);
		dateView = (TextView) findViewById(R.id.datevalue);
		submitButton = (ImageView) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		
	  ImageView backButton = (ImageView)findViewById(R.id.back_btn);
	  backButton.setOnClickListener(this);
		
		TextView accountNameView = (TextView)findViewById(R.id.billaccountname);
		accountNameView.setText(accountName.toString().trim());
		
		// PaymentDateTask fetches a date only when all three picked values are missing. Otherwise
		// all three are used, and clickedMonth and clickedDay must be non-null.
		if ((clickedDay == null) && (clickedMonth == null) && (clickedYear == null)) {
			new PaymentDateTask(this).execute();
		}	else {
			// Turns month numbers "1" to "12" into the abbreviations that getMonthNumber reads
			// back. An empty value stays empty, and any other text is shown as given.
			if (clickedMonth.equalsIgnoreCase("1")) {
				monthName = "Jan";
			} else if (clickedMonth.equalsIgnoreCase("2")) {
				monthName = "Feb";
			} else if (clickedMonth.equalsIgnoreCase("3")) {
				monthName = "Mar";
			} else if (clickedMonth.equalsIgnoreCase("4")) {
				monthName = "Apr";
			} else if (clickedMonth.equalsIgnoreCase("5")) {
				monthName = "May";
			} else if (clickedMonth.equalsIgnoreCase("6")) {
				monthName = "Jun";
			} else if (clickedMonth.equalsIgnoreCase("7")) {
				monthName = "Jul";
			} else if (clickedMonth.equalsIgnoreCase("8")) {
				monthName = "Aug";
			} else if (clickedMonth.equalsIgnoreCase("9")) {
				monthName = "Sep";
			} else if (clickedMonth.equalsIgnoreCase("10")) {
				monthName = "Oct";
			} else if (clickedMonth.equalsIgnoreCase("11")) {
				monthName = "Nov";
			} else if (clickedMonth.equalsIgnoreCase("12")) {
				monthName = "Dec";
			} else if (clickedMonth.equalsIgnoreCase("")) {
				monthName = "";
			} else {
				monthName = clickedMonth;
			}


			// A one-digit day is zero-padded, so day "7" and month "3" show as "07-Mar-" plus the
			// year. This is the form postBillPay splits on "-".
			if (clickedDay.length() == 1) {
				String paddedDay = "0".concat(clickedDay);
				dateView.setText(paddedDay + "-" + monthName 
						+ "-" + clickedYear);
			} else {
				dateView.setText(clickedDay + "-" + monthName 
						+ "-" + clickedYear);
			}
		}
		
		
		// With no source account chosen, the placeholder text is shown, and onClick treats that
		// text as a missing value.
		if (fromAccountName == null) {
			fromAccountView.setText(getResources().getString(R.string.select_account));
		} else {
			fromAccountView.setText(fromAccountName.toString().trim());
		}
		
		// Editor actions on the description field go to a KeyboardHideListener that holds this
		// activity.
		descriptionView.setOnEditorActionListener(new KeyboardHideListener(this));
		
		((RelativeLayout)findViewById(R.id.tab3)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.tab2)).setOnClickListener(this);
		((ImageView)findViewById(R.id.logoff_btn)).setOnClickListener(this);
	}
	
	/**
	 * Builds the alert for each id passed to showDialog, and any other id yields null. Every
	 * positive button's listener receives this activity.
	 */
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialogBox = null;
		
		switch (id) {
			case 1:
				dialogBox = new AlertDialog.Builder(getParent())
					.setIcon(R.drawable.small_mea_icon)
					.setTitle("Alert")
					.setMessage("Your session has timed out." +
							"Please Click Ok button and log in again.")
					.setPositiveButton("Ok", new PaymentSessionTimeoutListener(this))
					.create();
				break;
			case 2:	
				dialogBox = new AlertDialog.Builder(getParent())
				.setIcon(R.drawable.small_mea_icon)
				.setTitle("Alert")
				.setMessage("Wireless network is not available." +
						"Data cannot be retrieved at this time." +
						"Please try again later. ")
				.setPositiveButton("Dismiss", new PaymentNoNetworkListener(this))
				.create();
				break;
			case 3:
				dialogBox = new AlertDialog.Builder(getParent())
				.setIcon(R.drawable.small_mea_icon)
				.setTitle("Alert")
				.setMessage("Request Failed! Please Try Again.")
				.setPositiveButton("Dismiss", new PaymentRequestFailedListener(this))
				.create();
				break;
			case 4:
				dialogBox = new AlertDialog.Builder(getParent())
					.setIcon(R.drawable.small_mea_icon)
					.setTitle("Bill Pay Error")
					.setMessage("All values Except Description are Required.")
					.setPositiveButton("Ok", new PaymentMissingValuesListener(this))
					.create();
				break;
		}
		return dialogBox;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only the first back event (repeat count 0) is consumed: it re-enables the submit button
		// and returns to the bill pay start screen. Every other key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){
			submitButton.setEnabled(true);
			BillPayGroup.instance.startBillpay();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
