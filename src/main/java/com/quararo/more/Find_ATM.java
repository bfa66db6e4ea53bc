/*
 * Shows a screen for choosing how to search for ATMs or branches: by zip code or by current
 * location, depending on the Type extra it receives. The saved login cookie string decides the
 * navigation mode. When the cookie is absent or "null", screens are started with
 * startActivityForResult and closed with finish. Otherwise they are opened, left and logged off
 * through MoreGroup.current. onCreate reads the preference and the extras and registers this
 * activity as the click listener, so the fields onClick uses are set before any click arrives.
 */
package com.quararo.more;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararo.R;

public class Find_ATM extends Activity implements OnClickListener{

	
	/**
	 * Type extra from the caller; "A" in any case selects the ATM title, and the value is
	 * forwarded unchanged to both search screens.
	 */
	private String searchType=null;
	private String loginCookies = null;
	private ImageView logoffButton = null;
	private ImageView backButton = null;
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Runs when the request code is 50 or when a child returned RESULT_OK. An OK result from a
		// search screen started with code 40 therefore also closes this screen and passes
		// RESULT_OK on to its own caller.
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
		case R.id.tab1:
			if (loginCookies.equalsIgnoreCase("null")) {
				Intent zipActivity = new Intent();
				zipActivity.setClass(this, SearchByZip.class);
				zipActivity.putExtra(getString(R.string.Type), searchType);
				startActivityForResult(zipActivity, 40);
			} else {
				Intent moreIntent = new Intent(view.getContext(), SearchByZip.class);
				moreIntent.putExtra(getString(R.string.Type), searchType);
				MoreGroup.current.openActivity("ZipCode", moreIntent);
			}
			break;

		case R.id.tab2:
			if (loginCookies.equalsIgnoreCase("null")) {
				Intent currentLocation = new Intent();
				currentLocation.setClass(this,ByCurrentLocation.class);
				currentLocation.putExtra(getString(R.string.Type), searchType);
				startActivityForResult(currentLocation, 40);
			} else {
				Intent moreIntent = new Intent(view.getContext(), ByCurrentLocation.class);
				moreIntent.putExtra(getString(R.string.Type), searchType);
				MoreGroup.current.openActivity("CurrentLocation", moreIntent);
			}
			break;

		case R.id.back_btn:
			if (loginCookies.equalsIgnoreCase("null")) {
				finish();
			} else {
				MoreGroup.current.goBack();
			}

			break;
		case R.id.logoff_btn:
			if (loginCookies.equalsIgnoreCase("null")) {
				Intent intent = new Intent();
				// In standalone mode the home button returns RESULT_OK with an empty intent and
				// finishes; when logged in, log-off is handed to MoreGroup instead.
				intent.setFlags(0);
	            setResult(RESULT_OK, intent);
	            finish();
			} else {
				MoreGroup.current.logOff();
			}
			
		}	
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		SharedPreferences settings = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
		// A missing preference yields the string "null", which every branch in this class compares
		// against case-insensitively.
		loginCookies = settings.getString(getString(R.string.Login_Cookies),"null");
		setContentView(R.layout.find_atm);
		
		logoffButton = (ImageView)this.findViewById(R.id.logoff_btn);
		backButton = (ImageView)findViewById(R.id.back_btn);
		
		if (loginCookies.equalsIgnoreCase("null")){
			logoffButton.setBackgroundResource(R.drawable.home_btn_selector);
		}else {
			logoffButton.setBackgroundResource(R.drawable.logoff_btn_selector);
		}

		Bundle extras = getIntent().getExtras();
		// extras is dereferenced directly, so this screen must be started with an intent that
		// carries the Type extra.
		searchType = extras.getString(getString(R.string.Type));
		
		TextView topLable = (TextView) findViewById(R.id.find_topbar);
		if (searchType.equalsIgnoreCase("A")){
			topLable.setText("Find ATMs");
		}else {
			topLable.setText("Find Branches");
		}
		
		RelativeLayout tabByCurrentLocation = (RelativeLayout) findViewById(R.id.tab2);
		RelativeLayout tabByZipCode = (RelativeLayout) findViewById(R.id.tab1);

		tabByZipCode.setOnClickListener(this);
		tabByCurrentLocation.setOnClickListener(this);
		
		backButton.setOnClickListener(this);
		logoffButton.setOnClickListener(this);
	}
}
