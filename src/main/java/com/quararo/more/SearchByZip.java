/*
 * Collects a zip code for a search and opens Zip with the Type extra and the entered zip. onCreate
 * reads the stored login cookie and the Type extra and wires the buttons and the input field. A
 * search needs exactly five characters, or dialog 2 is shown. As in Locations, a cookie of "null"
 * selects standalone navigation with request code 40, and any other value routes through
 * MoreGroup.current.
 */
package com.quararo.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararo.R;

public class SearchByZip extends Activity implements	View.OnClickListener{

	private String	searchType			=	null;

	EditText 		zipInput			=	null;
	private String	enteredZip			=	null;

	private View	logoffButton		=	null,
	backButton			=	null;

	private String	loginCookies		=	null;

	private ImageView	searchButton		=	null;

	private TextView 	zipLabel			=	null;

	public	void	onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SharedPreferences myPrefs = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);	
		loginCookies		=		myPrefs.getString(getString(R.string.Login_Cookies), "null");	// Takes the value of Cookies, if it exists,from the value.
		setContentView(R.layout.by_zipcode);
		zipLabel = (TextView)this.findViewById(R.id.zipcode);
		logoffButton	=	(ImageView)this.findViewById(R.id.logoff_btn);
		backButton 		=	(ImageView)this.findViewById(R.id.back_btn);

		if(loginCookies.equalsIgnoreCase("null")) {
			((ImageView)logoffButton).setBackgroundResource(R.drawable.home_btn_selector);
		}
		else {
			((ImageView)logoffButton).setBackgroundResource(R.drawable.logoff_btn_selector);
		}
		zipInput=(EditText)this.findViewById(R.id.zipcode_Value);
		Bundle extras			=	getIntent().getExtras();
		// The launching intent must carry extras or this call throws; if the Type key is missing,
		// searchType is null and is passed on as null.
		searchType				=	extras.getString(getString(R.string.Type));
		searchButton 			= (ImageView) findViewById(R.id.search);					//Searches for the value the zip code value entered
		searchButton.setOnClickListener(this);
		zipInput.setOnEditorActionListener(new SearchByZipEditorActionListener(this));
		backButton.setOnClickListener(this);
		logoffButton.setOnClickListener(this);
		// Taps on the input field reach onClick but match no case, so they do nothing.
		zipInput.setOnClickListener(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog	dialog	=	null;

		switch(id) {

		// Only id 2 is built; any other id returns null.
		case 2:
			AlertDialog.Builder builder;
			if(loginCookies.equalsIgnoreCase("null")) {
				builder =	new AlertDialog.Builder(this);
			} else {
				builder =	new AlertDialog.Builder(getParent());
			}

			builder.setIcon(R.drawable.small_mea_icon).setTitle("Locations")
			.setMessage("Please enter valid Zip Code.").setPositiveButton("Dismiss", new ZipInvalidDismissListener(this));

			dialog	=	builder.create();
			break;
		}
		return dialog ;
	}

	public	void	onClick(View v) {
		switch(v.getId())	{
		case R.id.back_btn:
			if(loginCookies.equalsIgnoreCase("null")) {
				finish();
			}
			else {
				MoreGroup.current.goBack();
			}
			break;

		case R.id.logoff_btn:
			// In standalone mode the logoff button returns RESULT_OK with its flags cleared, so a
			// caller that handles RESULT_OK like onActivityResult here also closes.
			if(loginCookies.equalsIgnoreCase("null")) {
				Intent recreateIntent = new Intent();
				recreateIntent.setFlags(0);
				setResult(RESULT_OK, recreateIntent);
				finish();
			}
			else {
				MoreGroup.current.logOff();
			}
			break;

		case R.id.search:

			InputMethodManager imm = (InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE);
// The keyboard is hidden before validation so the dialog or the next screen is not covered by it.
imm.hideSoftInputFromWindow(zipInput.getWindowToken(), 0);
			enteredZip			=		zipInput.getText().toString();
			// Only the length is checked: an empty entry or any length other than 5 shows dialog
			// 2; for example "1234" is rejected and "12345" goes on.
			if(enteredZip.length() == 0) {
				showDialog(2);
			} else if((enteredZip.length()<5)||(enteredZip.length()>5)) {
				showDialog(2);
			} else {
				if(loginCookies.equalsIgnoreCase("null")) {
					Intent intent = new Intent();
					intent.setClass(this, Zip.class);
					intent.putExtra(getString(R.string.Type), searchType);
					intent.putExtra(getString(R.string.EnteredZip), enteredZip);
					// Request code 40 with a RESULT_OK reply closes this screen through
					// onActivityResult.
					startActivityForResult(intent, 40);
				} else {
					Intent intent = new Intent(v.getContext(), Zip.class);
					intent.putExtra(getString(R.string.Type), searchType);
					intent.putExtra(getString(R.string.EnteredZip), enteredZip);
					MoreGroup.current.openActivity("ZipSearch", intent);
					zipLabel.requestFocus();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Because the conditions are joined by ||, any RESULT_OK from a child finishes this screen
		// as well and passes the launching intent back up.
		if(requestCode == 50 || resultCode == RESULT_OK){
			Intent intentObj = getIntent();
			intentObj.setFlags(100);
			// setFlags overwrites the 100 set just before it, so only FLAG_ACTIVITY_CLEAR_TOP
			// remains.
			intentObj.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(RESULT_OK, intentObj);
			finish();
		}
	}
}
