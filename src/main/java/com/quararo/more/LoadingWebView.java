/*
 * Displays HTML content built from an encoded string passed in the launching intent, with a title
 * taken from the Lable extra. onCreate stores the Data and Lable extras in fields, then starts a
 * WebContentLoadTask only when the network is available. prepareHtml reads those same fields and
 * writes htmlContent, so it depends on onCreate having run first. The back button follows the same
 * two navigation modes as the other screens, chosen by the saved login cookie string.
 */
package com.quararo.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararo.AppState;
import com.quararo.Decoder;
import com.quararo.R;

import java.io.IOException;

public class LoadingWebView extends Activity implements OnClickListener {


	ProgressDialog progressDialog;
	
	String encodedData = null;
	String htmlContent;
	
	String loginCookies = null;
	
	String label = null;

	private ImageView logoffButton = null;
	private ImageView backButton = null;
	private TextView titleView = null;
	WebView webView = null;
	private AppState appState;
	private WebContentLoadTask loadTask = null;

	// Decodes the passed data and wraps it in HTML for the web view
	static void prepareHtml(LoadingWebView view) {
		try {
			if (view.label.equalsIgnoreCase(view.getString(R.string.More_Contact_Info))) {
				view.htmlContent = "<html><body>" + new String(Decoder.decode(view.encodedData.getBytes())) + "</body></html>";
			} else {
				byte[] decodedBytes = Decoder.decode(view.encodedData.getBytes(), view.encodedData.getBytes().length);
				String decodedString = new String(decodedBytes, "ASCII");
				Log.i("----decodedString in web view ", "---" + decodedString);
				view.htmlContent = "<html><body>" + decodedString.replace("100", "300").replace("%", "") + "</html></body>";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 50 || resultCode == Activity.RESULT_OK) {

			Intent intent = getIntent();

			intent.setFlags(100);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			setResult(Activity.RESULT_OK, intent);

			this.finish();
		}
	}

	public void onClick(View view) {
		int viewId = view.getId();

		switch (viewId) {
		case R.id.logoff_btn:
			// Unlike the back button, this always goes through MoreGroup; in standalone mode
			// onCreate hides the log-off button, so this path is reached only when a cookie is
			// stored.
			MoreGroup.current.logOff();
			break;
		case R.id.back_btn:
			if (loginCookies.equalsIgnoreCase("null")) {
				finish();
			} else {
				MoreGroup.current.goBack();
			}
			break;
		}	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		SharedPreferences settings = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
		loginCookies = settings.getString(getString(R.string.Login_Cookies), "null");

		setContentView(R.layout.loadweb);
		logoffButton = (ImageView)this.findViewById(R.id.logoff_btn);
		backButton = (ImageView)findViewById(R.id.back_btn);

		if (loginCookies.equalsIgnoreCase("null")){
			logoffButton.setBackgroundResource(R.drawable.home_btn_selector);
		}else {
			logoffButton.setBackgroundResource(R.drawable.logoff_btn_selector);
		}

		Bundle extras = getIntent().getExtras();
		encodedData  = extras.getString(getString(R.string.Data));
		label  = extras.getString(getString(R.string.Lable));

		titleView = (TextView)findViewById(R.id.title_topbar);
		webView = (WebView) findViewById(R.id.web);
		appState = AppState.getInstance();
		
		// Without a network no task is started and htmlContent stays unset; no dialog is shown
		// here.
		if(AppState.isNetworkAvailable(this)==true) {

			loadTask = new WebContentLoadTask(this);
			loadTask.execute((Object[]) null);

		}

		backButton.setOnClickListener(this);
		logoffButton.setOnClickListener(this);

		if (loginCookies.equalsIgnoreCase("null")){
			logoffButton.setVisibility(View.GONE);
		}

		label = extras.getString(getString(R.string.Lable));
		// The Contact Info label is shown as "More Info"; any other label is shown trimmed.
		if (label.equalsIgnoreCase(getString(R.string.More_Contact_Info))) {
			titleView.setText("More Info");
		} else {
			titleView.setText(label.toString().trim());
		}

	}

}
