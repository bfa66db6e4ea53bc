/*
 * Runs the image-verification step of a login. onCreate decodes an image carried in UserID's
 * response and shows it with rounded corners and a soft outer edge. The login button checks that
 * the typed text is non-blank before starting PasswordLoginTask. sendLoginRequest posts the user
 * ID typed on the UserID screen together with this field's text, picks the session cookie out of
 * the client's cookie store, and parses the reply with ResponseParser into accountDetails. Dialogs
 * are built by id, and onActivityResult closes this screen with RESULT_OK when a started activity
 * reports back.
 */
package com.quararo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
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
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.HTTP;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Password extends Activity implements OnClickListener {

	/* Declarations */
	PasswordLoginTask loginTask = null;
	ImageView loginButton = null;
	private AppState appState = null;
	HashMap accountDetails = null;
	EditText passwordField = null;
	/**
	 * Receives the session cookie value extracted in sendLoginRequest, and stays as it was when no
	 * matching cookie arrives.
	 */
	String cookie =null;
	/**
	 * Value segment of the matching cookie. Because it is a field, it keeps a match from an
	 * earlier call if a later reply has none.
	 */
	private String cookieValue = null;
	AlertDialog.Builder dialogBuilder = null;
	private AlertDialog dialog = null;
	ProgressDialog progressDialog = null;
	private ImageView imageView = null;
	/**
	 * Decoded verification image, from which onCreate builds the rounded copy that is displayed.
	 */
	private Bitmap captchaBitmap = null;

	/* method to send request and response */
	protected final void sendLoginRequest() throws IOException, ParserConfigurationException, SAXException {

		Log.i("LoginMEARequest", ":::");
		String request = getString(R.string.LoginDualMain);
		// The user ID is read from UserID's static field, so that screen must have been created
		// first. Both values are trimmed and HTML-encoded before they are substituted into the
		// template.
		request = request.replace(getString(R.string.UserIDReplace),TextUtils.htmlEncode(UserID.usernameInput.getText().toString().trim()));
		request = request.replace(getString(R.string.PasswordReplace),TextUtils.htmlEncode(passwordField.getText().toString().trim()));
		InputStream in = null;
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = null;
		XMLReader xr = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(getString(R.string.WebService));
		StringEntity se = new StringEntity(request,HTTP.UTF_8);
		post.setHeader(getString(R.string.SOAPAction),getString(R.string.LoginDualPost));
		post.setHeader(getString(R.string.ContentType),getString(R.string.charset));
		post.setEntity(se);
		BasicHttpResponse httpResponse = null;
		httpResponse = (BasicHttpResponse) httpClient.execute(post);
		// Cookies can be read only after execute has run. The cast works because DefaultHttpClient
		// extends AbstractHttpClient, which owns the cookie store.
		AbstractHttpClient dhcHttpClient = (AbstractHttpClient) httpClient;
		CookieStore cookieStore = dhcHttpClient.getCookieStore();
		List<Cookie> cookieList = cookieStore.getCookies();
		if (!cookieList.isEmpty())
		{
			// Inside this loop the local Cookie named cookie hides the String field, so the
			// assignment after the loop writes the field. Each cookie's text is split on ']'. The
			// piece after the first ']', minus its first character, is compared case-insensitively
			// with the ASPNETCookie string, and on a match the third piece is kept. With several
			// matches, the last one wins.
			for (int i = 0; i < cookieList.size(); i++)
			{
				Cookie cookie = cookieList.get(i);
				String[] split = cookie.toString().split("]");
				if(split[1].substring(1, split[1].length()).equalsIgnoreCase(getString(R.string.ASPNETCookie))){
					cookieValue=split[2];
				}
			}
			// Splitting "[value: V" on ":" and trimming leaves V; with no ASPNETCookie among the
			// cookies, cookieValue is null and the field is left as it is.
			if(cookieValue!=null){
				String [] valueParts=cookieValue.split(":");
				cookie=valueParts[1].toString().trim();
			}
		}
		in = httpResponse.getEntity().getContent();
		sp = spf.newSAXParser();
		xr = sp.getXMLReader();
		ResponseParser xmlParser = new ResponseParser();
		// The tag set is the same as in MultiFactor.sendMultiFactorRequest, so both replies are
		// collected the same way.
		ArrayList tags = new ArrayList();
		tags.add(getString(R.string.AcctListing));
		tags.add(getString(R.string.sessionID));
		tags.add(getString(R.string.nextAction));
		tags.add(getString(R.string.question1));
		tags.add(getString(R.string.question2));
		tags.add(getString(R.string.question3));
		tags.add(getString(R.string.Account));
		tags.add(getString(R.string.Balance));
		tags.add(getString(R.string.Options));
		tags.add(getString(R.string.HasTransactions));
		tags.add(getString(R.string.CanTransfer));
		tags.add(getString(R.string.AccountIndex));
		tags.add(getString(R.string.Type));
		tags.add(getString(R.string.Options2));
		tags.add(getString(R.string.Details));
		xmlParser.setTags(tags);
		xr.setContentHandler(xmlParser);
		// The body is read fully into memory before parsing, which lets the connection close first
		// and the length be logged. The loop stops when read reports end of stream with -1.
		StringBuilder sb = new StringBuilder();
		Reader reader = new InputStreamReader(in, "UTF-8");
		char buffer[] = new char[512];
		int bs = 0;
		while ((bs = reader.read(buffer, 0, buffer.length)) > 0) 
		{
			sb.append(buffer, 0, bs);
		}
		in.close();
		httpClient.getConnectionManager().shutdown();
		String data = sb.toString();
		Log.i(getClass().getSimpleName(), "XML data length:::" + data.length());
		xr.parse(new InputSource(new ByteArrayInputStream(data.getBytes("UTF-8"))));
		accountDetails = xmlParser.getValues();
		Log.i(getClass().getSimpleName(), ":::" + (accountDetails != null ? accountDetails.keySet() : null)); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);	
		// Either request code 50 or a RESULT_OK from the started activity closes this screen with
		// RESULT_OK and the CLEAR_TOP flag on the returned intent.
		if(requestCode==50 || resultCode==RESULT_OK){
			Intent intent=getIntent();
			intent.setFlags(100);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	/* method to know onClick on buttons */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Home resets the stored cookie to the text "null" and finishes without setting a result,
		// so the caller receives RESULT_CANCELED.
		case R.id.home_btn:
			SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(getString(R.string.Login_Cookies), "null");
			editor.commit();
			finish(); 
			break;
		case R.id.login:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
			// A blank entry after trimming shows dialog 1. Any other text goes on to the network
			// check and the request.
			if(passwordField.getText().toString().trim().equalsIgnoreCase(""))
			{
				showDialog(1);
			}
			else{
				if(AppState.isNetworkAvailable(this))
				{
					loginTask = new PasswordLoginTask(this);
					loginTask.execute();
				}
				else
				{
					showDialog(2);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.password);
		appState = AppState.getInstance();
		TextView authenticationTitle = (TextView) findViewById(R.id.text);
		authenticationTitle.setText(getResources().getString(R.string.image_verify));
		// Requires UserID.responseData to hold a Details1 entry. Its trimmed text is passed
		// through Decoder.decode, and the resulting bytes are turned into a bitmap by
		// BitmapFactory.
		byte[] rawImageBytes = Decoder.decode(UserID.responseData.get("Details1").toString().trim().getBytes());
		captchaBitmap = BitmapFactory.decodeByteArray(rawImageBytes, 0, rawImageBytes.length);
		imageView  = (ImageView) findViewById(R.id.image);
		ImageView singleImage = imageView;
		Bitmap bitmap = captchaBitmap;   
		int widthBitmap = bitmap.getWidth();
		int heightBitmap = bitmap.getHeight();
		// To round the corners, an opaque rectangle with a 12-pixel corner radius is drawn into a
		// transparent bitmap of the same size. SRC_IN then keeps the image's pixels only where
		// that rectangle is, so the corners come out transparent. Only the alpha of color matters,
		// because SRC_IN takes its colour from the drawn image.
		Bitmap output = Bitmap.createBitmap(widthBitmap, heightBitmap,Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		int color = 0xff424242;
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, widthBitmap, heightBitmap);
		RectF rectF = new RectF(rect);   
		float roundPx = 12;
		paint.setAntiAlias(true);
		canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		// extractAlpha with an OUTER blur of radius 2 returns a mask that reaches past the image
		// edges, and offsetXY reports where the mask's origin lies relative to output. output is
		// drawn at the negated offset minus 1, so an offset of (-2, -2) places it at (1, 1).
		BlurMaskFilter blurFilter = new BlurMaskFilter(2,BlurMaskFilter.Blur.OUTER);
		Paint shadowPaint = new Paint();
		shadowPaint.setMaskFilter(blurFilter);
		int[] offsetXY = new int[2];				
		Bitmap corners = output.extractAlpha(shadowPaint, offsetXY);
		// copy produces a mutable ARGB_8888 bitmap, because extractAlpha returns an alpha-only
		// bitmap and a Canvas needs a mutable target.
		corners = corners.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvasCorners = new Canvas(corners);
		canvasCorners.drawBitmap(output, -offsetXY[0]-1, -offsetXY[1]-1, null);
		singleImage.setImageBitmap(corners);
		passwordField = (EditText) findViewById(R.id.verify_value);
		loginButton = (ImageView) findViewById(R.id.login);
		loginButton.setOnClickListener(this);
		loginButton.setEnabled(true);
		ImageView backImage = (ImageView) findViewById(R.id.home_btn);
		backImage.setBackgroundResource(R.drawable.back_selector);
		backImage.setOnClickListener(this);
		dialogBuilder = new AlertDialog.Builder(this);
		dialog = dialogBuilder.create();
		/* Listener for keyboard enter */
		passwordField.setOnEditorActionListener(new PasswordEditorActionListener(this));
	}

	/* method to know on errorDialog is Created */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog returnDialog = null;
		// Android calls this once per id and caches the result. Ids 1 to 5 each get their own
		// message and button listener, and any other id returns null.
		switch (id) {
		case 1:
			returnDialog = new AlertDialog.Builder(Password.this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle("Login Error")
			.setMessage("Enter Password.")
			.setPositiveButton("Ok", new PasswordEnableOkListener(this))
			.create();
			break;
		case 2:
			returnDialog = new AlertDialog.Builder(Password.this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle("Alert")
			.setMessage(
			"Wireless network is not available.Please try again later.")
			.setPositiveButton("Dismiss", new PasswordEnableFinishClickListener(this)).create();
			break;
		case 3:
			returnDialog = new AlertDialog.Builder(Password.this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle("Login Error")
			.setMessage("Request Failed! Please Try Again.")
			.setPositiveButton("Ok", new PasswordEnableDialogListener(this)).create();
			break;
		case 4:
			returnDialog = new AlertDialog.Builder(Password.this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle("Login Error")
			.setMessage("Invalid Password.")
			.setPositiveButton("Ok", new PasswordEnableClickListener(this))
			.create();
			break;
		case 5:
			returnDialog = new AlertDialog.Builder(Password.this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle("Alert")
			.setMessage("No Data.")
			.setPositiveButton("Ok", new PasswordEnableFinishDialogListener(this))
			.create();
			break;
		}
		return returnDialog;
	}

	/* destroy activity */
	@Override
	public void onDestroy() {

		super.onDestroy();
		Log.e(getClass().getSimpleName(), ": OnDestroy of Login ");
	}

	/* method to know on keyDown */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {

			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/* method to pause activity */
	@Override
	protected void onPause() {

		super.onPause();
	}

	/* method to resume activity */
	@Override
	protected void onResume() {

		super.onResume();
		// A leftover progress dialog is dismissed and the login button enabled again when the
		// screen returns to the front. loginButton is already set because onCreate runs first.
		if (progressDialog != null) {

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		}
		loginButton.setEnabled(true);
	}
}
