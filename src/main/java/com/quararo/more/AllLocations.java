/*
 * Screen that lists all locations near the device's last known position. onCreate reads the login
 * cookie from shared preferences; the literal text "null" marks a signed-out user, and that choice
 * drives the button icons, what back and log-off do, and which context builds the alert dialogs.
 * With a network and a nonzero position from Locations, it copies the position into the static
 * latitude and longitude and starts AllLocationsLoadTask. Otherwise it shows a GPS alert or the
 * no-network dialog. calculateDistance reads only the static start/end latitude and longitude
 * delta, so those must be set first.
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

import com.quararo.AppState;
import com.quararo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AllLocations extends Activity implements  OnClickListener{
	AppState appHelper = null;
	View.OnClickListener clickListener = new AllLocationsClickListener(this);
	AllLocationsLoadTask locationTask = null;
	HashMap cache = new HashMap();
	LinearLayout listLayout = null;
	private ImageView backButton = null;
	private ImageView logoffButton = null;
	/**
	 * Holds the text "null" when no cookie is stored, because onCreate passes that as the default;
	 * every branch compares against this text, not against a null reference.
	 */
	String loginCookie = null; 
	ProgressDialog progressDialog;
	String name = null;
	String name2 = null;
	String longitudeText = null;
	String locationType = null;
	String driveUpHours = null;
	String driveUpWeekendHours = null;
	String fridayLobbyHours = null;
	String fridayDriveUpHours=null;
	String address=null;
	String district=null;
	String city=null;
	String state=null;
	String zip=null;
	String lobbyHours=null;
	String lobbyWeekendHours=null;
	String latitudeText = null;
	String phone = null;
	String altPhone = null;
	ArrayList rowData = null;
	View rootView;
	/**
	 * Static, so the list and the position below are shared by every instance and outlive this
	 * activity.
	 */
	public static ArrayList  locations = new ArrayList<String>();
	public static double latitude = 0, longitude = 0;
    public static double lastLatitude, lastLongitude;
    /**
     * Inputs to calculateDistance; Math.sin and Math.cos take radians, so these must hold radians
     * and be set before the call.
     */
    static double longitudeDelta;
    static double startLatitude;
    static double endLatitude;

	// Great-circle distance in miles (Earth radius in km, converted to miles)
	static Double calculateDistance() {
		// Spherical law of cosines: acos gives the central angle in radians, times 6378 gives km,
		// times 0.62137 gives miles. Example: one degree of latitude apart (0.017453 rad) gives
		// 111.3 km, about 69.2 miles.
		return Math.acos(Math.sin(startLatitude) * Math.sin(endLatitude)
				+ Math.cos(startLatitude) * Math.cos(endLatitude) * Math.cos(longitudeDelta))
				* 6378.0 * 0.62137;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The test uses ||, so request code 50 with any result, or RESULT_OK from any child,
		// closes this screen and passes RESULT_OK on to its own caller.
		if(requestCode == 50 ||resultCode == Activity.RESULT_OK){
			Intent intent = getIntent();
			// setFlags replaces all flags rather than adding, so after the next line only
			// FLAG_ACTIVITY_CLEAR_TOP is set.
			intent.setFlags(100);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logoff_btn:
			// Signed out, this button shows the home icon and just returns RESULT_OK to the
			// caller; signed in, MoreGroup performs the log-off.
			if(loginCookie.equalsIgnoreCase("null")){
				Intent intent = new Intent();
				intent.setFlags(0);
				setResult(RESULT_OK,intent);
				finish();
			}else{
				MoreGroup.current.logOff();
			}
			break;
		case R.id.back_btn:
			if(loginCookie.equalsIgnoreCase("null")){
				finish();
			}else{
				MoreGroup.current.goBack();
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
		appHelper = AppState.getInstance();
		SharedPreferences preferences = getSharedPreferences(
				getString(R.string.Settings), MODE_PRIVATE);
		loginCookie = preferences.getString(getString(R.string.Login_Cookies),
				"null");
		setContentView(R.layout.locations_list);
		logoffButton = (ImageView)findViewById(R.id.logoff_btn);
		backButton = (ImageView)findViewById(R.id.back_btn);
		if(loginCookie.equalsIgnoreCase("null")){
			logoffButton.setBackgroundResource(R.drawable.home_btn_selector);
		}else{
			logoffButton.setBackgroundResource(R.drawable.logoff_btn_selector);
		}
		backButton.setOnClickListener(this);
		logoffButton.setOnClickListener(this);
		if (AppState.isNetworkAvailable(this)) {
			// A zero in either coordinate counts as no GPS fix, so no load starts and an alert
			// asks the user to turn GPS on.
			if(Locations.latitude != 0 && Locations.longitude != 0){
				latitude = Locations.latitude;
				longitude = Locations.longitude;
			locationTask = new AllLocationsLoadTask(this);
			locationTask.execute((Object[]) null);
			}else{
				AlertDialog alert = new AlertDialog.Builder(this)
				.setTitle("Please activate GPS ")
				.setPositiveButton("Close",
						new AllLocationsGpsListener(this))
				.create();
                  alert.show();
			}
		} else {
			// Id 2 is the no-network alert built in onCreateDialog.
			showDialog(2);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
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
					.setPositiveButton("Ok", new AllLocationsSessionTimeoutListener(this));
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
							"Wireless network is not available.Please try again later.")
					.setPositiveButton("Dismiss",
							new AllLocationsDismissListener(this));
			dialog = builder.create();

			break;
		}
		case 4: {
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
							"Request Failed! Please Try Again.")
					.setPositiveButton("Dismiss", new AllLocationsRequestFailedListener(this));
			dialog = builder.create();
			break;
		}
		default:
			dialog = null;
		}
		return dialog;
	}

}
