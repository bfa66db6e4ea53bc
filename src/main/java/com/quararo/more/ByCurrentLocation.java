/*
 * Lists ATMs or branches, as chosen by the Type extra ("A" for ATM, anything else for branch),
 * with each one's distance from the user. onCreate copies the GPS position from Locations into
 * static fields and starts CurrentLocationLoadTask. parseLocations then turns the records in cache
 * into 19-value rows whose distance sits at index 18, keeps only those of the requested type,
 * sorts them with DistanceComparator and hands them to AppState. showRows inflates one view per
 * row. filterByDistance clears the list and redraws only rows within a mile limit. The static
 * coordinate fields are shared scratch space, so parseLocations must run after onCreate has set
 * the user's position.
 */
package com.quararo.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararo.AppState;
import com.quararo.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ByCurrentLocation extends Activity implements OnClickListener {
	ProgressDialog progressDialog;
	/**
	 * User position in degrees, copied from Locations in onCreate and read by parseLocations;
	 * static, so it is shared across instances.
	 */
	static double userLatitude;
	static double userLongitude;
	AppState appHelper;
	private ImageView logoffButton = null;
	private ImageView backButton = null;
	String loginCookie = null;
	CurrentLocationLoadTask locationTask = null;
	HashMap cache = new HashMap();
	LinearLayout listLayout = null;
	private View rowView = null;
	private String distanceText = null;
	/**
	 * Static scratch values rewritten for every record inside parseLocations; only the latest
	 * record's values remain afterwards.
	 */
	static double locationLatitude;
	static double locationLongitude;
	static double locationLatitudeRad;
	static double userLatitudeRad;
	static double longitudeDeltaRad;
	/**
	 * Per-record scratch fields that parseLocations overwrites on each pass before copying them
	 * into a row.
	 */
	String buildingName = null;
	String name2 = null;
	/**
	 * The requested type from the launching intent; compared case-insensitively with each record's
	 * type and used to choose every row's icon.
	 */
	String locationType = null;
	String district = null;
	String buildingAddress = null;
	String city = null;
	String state = null;
	String zip = null;
	String phone = null;
	String altPhone = null;
	String lobbyHours = null;
	String lobbyWeekendHours = null;
	String latitudeText = null;
	String longitudeText = null;
	String type = null;
	String driveUpHours = null;
	String driveUpWeekendHours = null;
	String fridayLobbyHours = null;
	String fridayDriveUpHours = null;
	ImageView mile1Button = null;
	ImageView mile3Button = null;
	ImageView mile5Button = null;
	ImageView allButton = null;
	ArrayList rowData = null;
	/**
	 * Every kept row: an ArrayList with name at 0, address at 2, latitude and longitude as Doubles
	 * at 10 and 11, type at 12, altPhone at 17 and distance as a Double at 18. parseLocations
	 * appends without clearing.
	 */
	public ArrayList rows = new ArrayList();
	Integer locationCount = null;

	// Shows only the rows whose distance (index 18) is within the given miles
	@SuppressWarnings("unchecked")
	static void filterByDistance(ByCurrentLocation location, double maxDistance) {
		// Drops the views drawn before, since showRows only appends.
		location.listLayout.removeAllViews();
		ArrayList filtered = new ArrayList();
		filtered.clear();
		for (int i = 0; i < location.rows.size(); i++) {
			ArrayList row = (ArrayList) location.rows.get(i);
			// Keeps rows at or under the limit, boundary included: with a 3-mile limit, 3.0 stays
			// and 3.01 is dropped.
			if (Double.parseDouble(row.get(18).toString()) <= maxDistance) {
				filtered.add(row);
			}
		}
		// Tags that showRows sets are positions in this filtered list, not in rows.
		location.showRows(filtered);
	}

	@SuppressWarnings("unchecked")
	final void showRows(ArrayList savedDataList) {

		if (savedDataList.size() != 0)
		{
			
			for (int i = 0; i < savedDataList.size(); i++) {
				rowView = LayoutInflater.from(this).inflate(
						R.layout.location_list_row, null);
				// Only the last row hides its R.id.view child.
				if (i == savedDataList.size() - 1)
					((View) rowView.findViewById(R.id.view))
							.setVisibility(View.INVISIBLE);
				String name, address;
				if (savedDataList.size() != 0) {
					// "#.##" keeps at most two decimals and drops trailing zeros: 2.456 shows as
					// "2.46", 3.0 as "3".
					DecimalFormat df = new DecimalFormat("#.##");
					distanceText = df.format(((ArrayList) savedDataList.get(i))
							.get(18));
					name = ((ArrayList) savedDataList.get(i)).get(0).toString();
					address = ((ArrayList) savedDataList.get(i)).get(2)
							.toString();
					ImageView buildingImage = (ImageView) rowView
							.findViewById(R.id.buildingImage);
					// The icon follows the screen's requested type rather than the row's own type;
					// parseLocations keeps only rows of that type anyway.
					if (locationType.equalsIgnoreCase("A"))
						buildingImage
								.setBackgroundResource(R.drawable.atm);
					
					else
						buildingImage
								.setBackgroundResource(R.drawable.branch);
					((TextView) rowView.findViewById(R.id.buildingName))
							.setText(name.trim());
					((TextView) rowView.findViewById(R.id.buildingAddress))
							.setText(address.trim());
					((TextView) rowView.findViewById(R.id.miles))
							.setText(distanceText.trim() + " " + "Miles");
					RelativeLayout row = (RelativeLayout) rowView
							.findViewById(R.id.tab1);
					// The tag is the row's position in the list passed in, which is what the row
					// click listener receives on the view.
					row.setTag(i);
					row.setOnClickListener(rowClickListener);

					listLayout.addView(rowView);
				}

			}
		}
		
	}

	// Builds the rows of the selected type from the parsed response, each with its distance in miles, sorted
	@SuppressWarnings("unchecked")
	static void parseLocations(ByCurrentLocation location) {
		// listLayout is first looked up here, so this method must run before showRows or
		// filterByDistance use it.
		location.listLayout = (LinearLayout) location.findViewById(R.id.linear_from_locationlist);
		// Expects cache to hold a count under the Location string plus "Size", with records stored
		// under that string plus 1 through the count.
		location.locationCount = (Integer) location.cache.get(location.getString(R.string.Location) + "Size");
		if (location.locationCount.intValue() != 0) {
			for (int i = 1; i <= location.locationCount.intValue(); i++) {
				ArrayList list = (ArrayList) location.cache.get(location.getString(R.string.Location) + i);
				location.buildingName = ((String) list.get(0)).toString().trim();
				location.name2 = ((String) list.get(1)).toString().trim();
				location.buildingAddress = ((String) list.get(2)).toString().trim();
				location.district = ((String) list.get(3)).toString().trim();
				location.city = ((String) list.get(4)).toString().trim();
				location.state = ((String) list.get(5)).toString().trim();
				location.zip = ((String) list.get(6)).toString().trim();
				location.phone = ((String) list.get(7)).toString().trim();
				location.lobbyHours = ((String) list.get(8)).toString().trim();
				location.lobbyWeekendHours = ((String) list.get(9)).toString().trim();
				location.latitudeText = ((String) list.get(10)).toString().trim();
				location.longitudeText = ((String) list.get(11)).toString().trim();
				location.type = ((String) list.get(12)).toString().trim();
				location.driveUpHours = ((String) list.get(13)).toString().trim();
				location.driveUpWeekendHours = ((String) list.get(14)).toString().trim();
				location.fridayLobbyHours = ((String) list.get(15)).toString().trim();
				location.fridayDriveUpHours = ((String) list.get(16)).toString().trim();
				// Index 17 may be absent from a record; in that case altPhone is set to an empty
				// string.
				try {
					location.altPhone = ((String) list.get(17)).toString().trim();
				} catch (Exception e) {
					location.altPhone = "";
				}
				// parseDouble throws NumberFormatException on non-numeric text, which ends the
				// loop and leaves rows partly built.
				locationLongitude = Double.parseDouble(location.longitudeText.trim());
				locationLatitude = Double.parseDouble(location.latitudeText.trim());
				// Example: a location one degree of latitude north of the user at the same
				// longitude gives acos(cos 1°) = 0.017453 rad, times 6378 = 111.3 km, about 69.2
				// miles.
				locationLatitudeRad = Math.toRadians(locationLatitude);
				userLatitudeRad = Math.toRadians(userLatitude);
				// Cosine is even, so the order of the subtraction does not change the distance.
				longitudeDeltaRad = Math.toRadians(userLongitude - locationLongitude);
				// Great-circle distance in miles (Earth radius in km, converted to miles)
				Double distance = Math.acos(Math.sin(locationLatitudeRad) * Math.sin(userLatitudeRad)
						+ Math.cos(locationLatitudeRad) * Math.cos(userLatitudeRad) * Math.cos(longitudeDeltaRad))
						* 6378.0 * 0.62137;
				// The distance is worked out for every record, but only records whose type matches
				// the requested one are kept.
				if (location.locationType.equalsIgnoreCase(location.type)) {
					// A new list per row is needed because rows keeps a reference to each one;
					// reusing a single list would make every entry the same.
					location.rowData = new ArrayList();
					location.rowData.add(location.buildingName);
					location.rowData.add(location.name2);
					location.rowData.add(location.buildingAddress);
					location.rowData.add(location.district);
					location.rowData.add(location.city);
					location.rowData.add(location.state);
					location.rowData.add(location.zip);
					location.rowData.add(location.phone);
					location.rowData.add(location.lobbyHours);
					location.rowData.add(location.lobbyWeekendHours);
					// Latitude and longitude are stored as parsed Doubles, not as the original
					// text.
					location.rowData.add(Double.valueOf(locationLatitude));
					location.rowData.add(Double.valueOf(locationLongitude));
					location.rowData.add(location.type);
					location.rowData.add(location.driveUpHours);
					location.rowData.add(location.driveUpWeekendHours);
					location.rowData.add(location.fridayLobbyHours);
					location.rowData.add(location.fridayDriveUpHours);
					location.rowData.add(location.altPhone);
					location.rowData.add(distance);
					location.rows.add(location.rowData);
				}
			}
			// With a count of zero this sort and the hand-off to AppState are skipped, and rows
			// stays as it was.
			Collections.sort(location.rows, new DistanceComparator());
			location.appHelper.setItems(location.rows);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The test uses ||, so request code 50 with any result, or RESULT_OK from any child,
		// finishes this screen with RESULT_OK; only FLAG_ACTIVITY_CLEAR_TOP survives the two
		// setFlags calls.
		if(requestCode == 50 ||resultCode == Activity.RESULT_OK){
			Intent intent = getIntent();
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
			// Signed out, log-off just returns RESULT_OK to the caller; signed in, MoreGroup
			// handles it.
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
		setContentView(R.layout.location_miles_list);
		logoffButton = (ImageView)findViewById(R.id.logoff_btn);
		backButton = (ImageView)findViewById(R.id.back_btn);
		if(loginCookie.equalsIgnoreCase("null")){
			logoffButton.setBackgroundResource(R.drawable.home_btn_selector);
		}else{
			logoffButton.setBackgroundResource(R.drawable.logoff_btn_selector);
		}
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry the Type extra; without any extras, getExtras returns
		// null and this line throws.
		locationType  = extras.getString(getString(R.string.Type));
		TextView textView = (TextView)findViewById(R.id.location_topbar);
		if(locationType.equalsIgnoreCase("A")){
			textView.setText("ATM List");
		}else{
			textView.setText("Branch List");
		}
		if (AppState.isNetworkAvailable(this)) {
			// A zero in either coordinate counts as no GPS fix; the return below then skips wiring
			// the filter, back and log-off buttons.
			if(Locations.latitude != 0 && Locations.longitude != 0){
			userLatitude = Locations.latitude;
			userLongitude = Locations.longitude;
			locationTask = new CurrentLocationLoadTask(this);
			locationTask.execute((Object[]) null);
			}else{
				AlertDialog alert = new AlertDialog.Builder(this)
				.setTitle("Please activate GPS ")
				.setPositiveButton("Close",
						new FinishOnClickListener(this))
				.create();
                  alert.show();
                  return;
			}
		} else {
		// Without a network only the alert is shown, but execution still reaches the button wiring
		// below.
		showDialog(2);
		}
		mile1Button = (ImageView)findViewById(R.id.mile1);
		mile3Button = (ImageView)findViewById(R.id.mile3);
		mile5Button = (ImageView)findViewById(R.id.mile5);
		allButton = (ImageView)findViewById(R.id.all);
		mile1Button.setOnClickListener(filterClickListener);
		mile3Button.setOnClickListener(filterClickListener);
		mile5Button.setOnClickListener(filterClickListener);
		allButton.setOnClickListener(filterClickListener);
		backButton.setOnClickListener(this);
		logoffButton.setOnClickListener(this);
	}

	/**
	 * Field initializers run when the object is constructed, before onCreate, so both listeners
	 * exist when onCreate attaches them.
	 */
	private OnClickListener rowClickListener = new LocationRowClickListener(
			this);

	private OnClickListener filterClickListener = new DistanceFilterClickListener(this);

	/**
	 * Builds alerts for ids 1 (session timeout), 2 (no network) and 4 (request failed); other ids
	 * return null. When signed in, the parent activity's context is used.
	 */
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
					.setPositiveButton("Ok", new ByCurrentLocationCloseClick(this));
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
							new ByCurrentLocationDismissClick(this));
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
					.setPositiveButton("Dismiss", new ByCurrentLocationDoneClick(this));
			dialog = builder.create();
			break;
		}
		default:
			dialog = null;
		}
		return dialog;
	}

}
