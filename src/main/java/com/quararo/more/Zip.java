/*
 * Lists ATMs or branches for a zip code that was entered elsewhere. onCreate reads the type and
 * zip from extras, sets the title and no-results text, checks the network and that Locations holds
 * a nonzero position, copies that position into static fields and starts a ZipSearchTask. The many
 * package fields hold the search results and per-row values, and this activity is passed to
 * ZipSearchTask, ResultRowClickListener and every dialog listener. calculateDistance reads only
 * the static radian fields, so a caller must set those before calling it. Dialogs 1 to 4 cover a
 * timed-out session, no network, no results and a failed request.
 */
package com.quararo.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararo.AppState;
import com.quararo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Zip extends Activity implements OnClickListener {

	static double sourceLatitude;
	static double sourceLongitude;
	/**
	 * These are the inputs to calculateDistance, in radians, and they must be set before each
	 * call.
	 */
	static double originLatitudeRad;
	static double destLatitudeRad;
	static double deltaLongitudeRad;
	/**
	 * Copied from Locations in onCreate before the search task starts.
	 */
	static public double userLatitude;
	static public double userLongitude;
	ProgressDialog progressDialog;
	LinearLayout resultsLayout = null;
	View rowView = null;
	HashMap resultData = new HashMap();
	AppState session = null;
	ZipSearchTask searchTask = null;
	String district = null;
	String city = null;
	String name2 = null;
	String state = null;
	String bankName = null;
	String fridayDriveUpHours = null;
	String fax = null;
	String branchName = null;
	String latitudeText = null;
	String longitudeText = null;
	String distanceText = null;
	String zipText = null;
	String routeUrl = null;
	String fridayLobbyHours = null;
	String resultId = null;
	String resultType = null;
	String displayName = null;
	String name, address, zip, phone, lobbyHours, lobbyWeekendHours, locationType, driveUpHours, driveUpWeekendHours;
	private String noResultsMessage = null;
	private ImageView logoffButton = null;
	private ImageView backButton = null;
	String loginCookies = null;
	ArrayList rowData = null;
	public ArrayList results = new ArrayList();
	String enteredZip;
	String type;

	//Great-circle distance in miles (earth radius 6378 km, 0.62137 miles per km)
	static Double calculateDistance()
	{
		// The spherical law of cosines gives the central angle in radians, which is multiplied by
		// 6378 km and then by 0.62137. For example, with both latitudes at 0 and a longitude
		// difference of 0.01 rad, the angle is 0.01, giving about 39.63 miles; identical points
		// give acos(1) = 0.
		return Math.acos(Math.sin(originLatitudeRad) * Math.sin(destLatitudeRad)
				+ Math.cos(originLatitudeRad) * Math.cos(destLatitudeRad) * Math.cos(deltaLongitudeRad)) * 6378.0 * 0.62137;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Either request code 50 or any RESULT_OK closes this activity as well, returning
		// RESULT_OK with only FLAG_ACTIVITY_CLEAR_TOP set, because the second setFlags replaces
		// the first.
		if (requestCode == 50 || resultCode == RESULT_OK) 
		{
			Intent intent = getIntent();
			intent.setFlags(100);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	/**
	 * One listener instance, holding this activity, is shared by all result rows.
	 */
	OnClickListener rowClickListener = new ResultRowClickListener(this);

	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.back_btn:
				if(loginCookies.equalsIgnoreCase("null"))
				{
					finish();
				}
				else
				{
					MoreGroup.current.goBack();
				}
				break;
			case R.id.logoff_btn:
				//if login cookies retrieve is null that means we are currently at 
				//more group page so just close this page
				if(loginCookies.equalsIgnoreCase("null"))
				{
					Intent intent = new Intent();
					intent.setFlags(0);
					setResult(RESULT_OK,intent);
					finish();
				}
				else
				{
					MoreGroup.current.logOff();
				}
				break;
			
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		session = AppState.getInstance();

		//Retrieve Login Cookies from shared Preferences
		SharedPreferences prefs = getSharedPreferences(getString(R.string.Settings),MODE_PRIVATE);
		loginCookies = prefs.getString(getString(R.string.Login_Cookies),"null");
		
		setContentView(R.layout.zip);

		//layout objects
		logoffButton = (ImageView)findViewById(R.id.logoff_btn);
		backButton = (ImageView)findViewById(R.id.back_btn);
				
		if(loginCookies.equalsIgnoreCase("null"))
		{
			logoffButton.setBackgroundResource(R.drawable.home_btn_selector);
		}
		else
		{
			logoffButton.setBackgroundResource(R.drawable.logoff_btn_selector);
		}
		
		Bundle extras = this.getIntent().getExtras();
		// Both extras are read from the launching intent, and type is dereferenced below, so it
		// must be present.
		type = extras.getString(getString(R.string.Type));
		enteredZip = extras.getString(getString(R.string.EnteredZip));
		TextView title = (TextView)findViewById(R.id.zip_topbar);
		
		// "A" selects the ATM title and message; any other type, including "B", gets the branch
		// versions.
		if(type.equalsIgnoreCase("A")){
			title.setText("ATM List");
			noResultsMessage = "No ATMs were found using the Zip Code information you entered.";
		}
		else{
			title.setText("Branch List");
			noResultsMessage = "No Branches were found using the Zip Code information you entered.";
		}
		if (session.isNetworkAvailable(this)) {
			// A zero latitude or longitude counts as having no fix. The GPS alert is shown and
			// onCreate returns before the back and log-off listeners below are attached.
			if(Locations.latitude==0 || Locations.longitude==0){
				new AlertDialog.Builder(this)
				.setTitle("Please activate GPS ")
				.setPositiveButton("Close", new GpsDialogListener(this)).create().show();
				return;
			}
			else{
			userLatitude = Locations.latitude;
			userLongitude = Locations.longitude;
			// Start a new task to handle the search.
			searchTask = new ZipSearchTask(this);
			// The search runs asynchronously, so the button listeners below are attached while it
			// is still in progress.
			searchTask.execute((Void[]) null);
			}
		} else
			showDialog(2);
		
		backButton.setOnClickListener(this);
		logoffButton.setOnClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog;
		switch (id) 
		{
		case 1:
			AlertDialog.Builder timeoutBuilder = null;
			if (loginCookies.equalsIgnoreCase("null")) 
			{
				timeoutBuilder = new AlertDialog.Builder(this);
			} 
			else 
			{
				timeoutBuilder = new AlertDialog.Builder(getParent());
			}
			timeoutBuilder.setIcon(R.drawable.small_mea_icon).setTitle("Alert")
					.setMessage("Your session has timed out.Please Click Ok button and log in again.")
					.setPositiveButton("Ok",new ZipTimeoutListener(this));
			dialog = timeoutBuilder.create();
			break;
			
	    case 2:
	    	AlertDialog.Builder networkBuilder = null;
			if (loginCookies.equalsIgnoreCase("null")) 
			{
				networkBuilder = new AlertDialog.Builder(this);
			} 
			else 
			{
				networkBuilder = new AlertDialog.Builder(getParent());
			}
	    	networkBuilder.setIcon(R.drawable.small_mea_icon).setTitle("Alert")
	    		.setMessage("Wireless network is not available.Please try again later.")
		    	.setPositiveButton("Dismiss",new ZipNetworkDismissListener(this));
	    	
	    	dialog = networkBuilder.create();
	    	break;
	    	
	    case 3:
	    	AlertDialog.Builder builder = null;
			if (loginCookies.equalsIgnoreCase("null")) 
			{
				builder = new AlertDialog.Builder(this);
			} 
			else 
			{
				builder = new AlertDialog.Builder(getParent());
			}
	    	// noResultsMessage was set in onCreate from the type, so this text matches the ATM or
	    	// branch list.
	    	builder.setIcon(R.drawable.small_mea_icon).setTitle("Locations")
				.setMessage(noResultsMessage)
				.setPositiveButton("Ok", new ZipNoResultsListener(this));
			dialog = builder.create();
			break;
	    
	    case 4:
			AlertDialog.Builder failureBuilder = null;
			if (loginCookies.equalsIgnoreCase("null")) 
			{
				failureBuilder = new AlertDialog.Builder(this);
			} 
			else 
			{
				failureBuilder = new AlertDialog.Builder(getParent());
			}
		    	failureBuilder.setIcon(R.drawable.small_mea_icon).setTitle("Alert")
			    .setMessage("Request Failed! Please Try Again.")
			    .setPositiveButton("Dismiss",new ZipRequestFailedListener(this));
		    	
		    	dialog = failureBuilder.create();		    	
		    	break;
	    
	    default:
	    	dialog = null;
		}
	    return dialog;
	}
}
