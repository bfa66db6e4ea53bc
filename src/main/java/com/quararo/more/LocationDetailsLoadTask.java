/*
 * Fetches stored rows through appState.getItems off the UI thread and fills the details screen for
 * the one row whose index arrives in the intent extra named by R.string.row. onPreExecute shows a
 * spinner with a CancelTaskOnDismiss listener. doInBackground returns 0 on success and 1 on any
 * exception. onPostExecute dismisses the spinner and shows dialog 1 for no rows, dialog 4 for a
 * failure, or the filled form. Row slots are read as name 0, address parts 2 to 6, phone 7, lobby
 * hours 8, coordinates 10 and 11, type 12, drive-up hours 13 and 14, and alt phone 17. The map,
 * directions and add-to-contacts buttons get handlers built around this task.
 */
package com.quararo.more;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararo.R;

import java.util.ArrayList;

final class LocationDetailsLoadTask extends AsyncTask {
	/**
	 * Owning details activity. Every parsed field is written onto it.
	 */
	final LocationDetails details;

	LocationDetailsLoadTask(LocationDetails locationdetails) {
		this(locationdetails, (byte) 0);
	}

	private LocationDetailsLoadTask(LocationDetails locationdetails, byte b) {
		super();
		details = locationdetails;
	}

	/**
	 * Only reading the rows happens off the UI thread, and any exception becomes code 1.
	 */
	private Integer loadDetails() {
		try {
			details.entries = details.appState.getItems();
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadDetails();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		Integer result = (Integer) obj;
		if (result.intValue() == 0) {
			details.progressDialog.dismiss();
			if (details.entries.size() == 0) {
				details.showDialog(1);
			} else {
				// The row index comes from the intent extras. An index past the end of the list
				// makes the get calls below throw.
				int i = details.getIntent().getExtras().getInt(
						details.getString(R.string.row));
				Log.i(details.getString(R.string.row), (new StringBuilder())
						.append(i).toString());
				// For type "A" the phone, lobby hours and drive-up sections start hidden.
				if (details.searchType.equalsIgnoreCase("A")) {
					RelativeLayout phoneTab = (RelativeLayout) details
							.findViewById(R.id.tab3);
					phoneTab.setVisibility(View.GONE);
					RelativeLayout lobbyTab = (RelativeLayout) details
							.findViewById(R.id.tab4);
					lobbyTab.setVisibility(View.GONE);
					RelativeLayout driveUpTab = (RelativeLayout) details
							.findViewById(R.id.tab5);
					driveUpTab.setVisibility(View.GONE);
				}
				((ScrollView) details.findViewById(R.id.main))
						.setVisibility(View.VISIBLE);
				// The name is kept untrimmed here and trimmed when shown. The other fields are
				// trimmed as they are read.
				details.name = ((ArrayList) details.entries.get(i)).get(0).toString();
				details.street = ((ArrayList) details.entries.get(i)).get(2).toString().trim();
				details.district = ((ArrayList) details.entries.get(i)).get(3).toString().trim();
				details.city = ((ArrayList) details.entries.get(i)).get(4).toString().trim();
				details.state = ((ArrayList) details.entries.get(i)).get(5).toString().trim();
				details.zip = ((ArrayList) details.entries.get(i)).get(6).toString().trim();
				details.phone = ((ArrayList) details.entries.get(i)).get(7).toString().trim();
				details.lobbyHours = ((ArrayList) details.entries.get(i)).get(8).toString().trim();
				// Coordinates are read through toString, so they work whether slots 10 and 11 hold
				// Strings or the Doubles that AllLocationsLoadTask stores.
				details.latitudeText = ((ArrayList) details.entries.get(i)).get(10).toString().trim();
				details.longitudeText = ((ArrayList) details.entries.get(i)).get(11).toString().trim();
				details.driveUpHours = ((ArrayList) details.entries.get(i)).get(13).toString().trim();
				details.driveUpWeekendHours = ((ArrayList) details.entries
						.get(i)).get(14).toString().trim();
				// Index 17 is optional. When it is missing, or is not text (Zip's rows keep the
				// distance there), altPhone keeps its earlier value.
				try {
					details.altPhone = ((String) ((ArrayList) details.entries.get(i)).get(17)).trim();
				} catch (Exception exception) {
				}
				((TextView) details.findViewById(R.id.buildingName)).setText(details.name.trim());
				((TextView) details.findViewById(R.id.addressvalue)).setText(details.street.toString().trim());
				// Builds "district city, state zip". For example, Downtown, Springfield, ST and
				// 12345 give "Downtown Springfield, ST 12345".
				details.address2 = details.district.trim().concat(" ")
						.concat(details.city).concat(", ").concat(
								details.state).concat(" ").concat(details.zip);
				((TextView) details.findViewById(R.id.addressvalue1)).setText(details.address2.toString().trim());
				RelativeLayout phoneTab = (RelativeLayout) details.findViewById(R.id.tab3);
				TextView phoneValue = (TextView) details.findViewById(R.id.phonevalue);
				Log.i("Phone", (new StringBuilder()).append(details.phone.trim()).toString());
				// Each empty field hides its own section.
				if (details.phone.equalsIgnoreCase("")) {
					details.searchType = "A";
					phoneTab.setVisibility(View.GONE);
				} else {
					details.searchType = "B";
					phoneValue.setText(details.phone.trim());
				}
				RelativeLayout lobbyTab = (RelativeLayout) details.findViewById(R.id.tab4);
				TextView lobbyValue = (TextView) details.findViewById(R.id.lobby_hrsvalue);
				if (details.lobbyHours.equalsIgnoreCase("")) {
					details.searchType = "A";
					lobbyTab.setVisibility(View.GONE);
				} else {
					details.searchType = "B";
					lobbyValue.setText(details.lobbyHours.trim());
				}
				RelativeLayout driveUpTab = (RelativeLayout) details.findViewById(R.id.tab5);
				TextView driveUpValue = (TextView) details.findViewById(R.id.driveupvalue);
				if (details.driveUpHours.equalsIgnoreCase("")) {
					details.searchType = "A";
					driveUpTab.setVisibility(View.GONE);
				} else {
					details.searchType = "B";
					driveUpValue.setText(details.driveUpHours.trim());
				}
				// This assignment from slot 12 replaces the A or B values written by the three
				// section checks above.
				details.searchType = ((ArrayList) details.entries.get(i)).get(12).toString();
				((TextView) details.findViewById(R.id.driveupvalue1)).setText(details.driveUpWeekendHours.trim());
				((ImageView) details.findViewById(R.id.showmap)).setOnClickListener(new MapButtonClick(this));
				((ImageView) details.findViewById(R.id.showdirection)).setOnClickListener(new DirectionsButtonClick(this));
				ImageView addToContactsButton = (ImageView) details.findViewById(R.id.addToContacts);
				addToContactsButton.setOnClickListener(new AddToContactsButtonClick(this));
				// The add-to-contacts button stays visible only when the AllowAddToContacts
				// resource reads "true" in any letter case. Its listener is attached either way.
				if ("true".equalsIgnoreCase(details.getResources().getString(R.string.AllowAddToContacts)) == false) {
					addToContactsButton.setVisibility(View.GONE);
				}
			}
		} else if (result.intValue() == 1) {
			details.progressDialog.dismiss();
			details.showDialog(4);
			return;
		}
	}

	@Override
	protected final void onPreExecute() {
		// The literal text "null" in loginCookies makes the activity the dialog's context. Any
		// other value uses its parent activity.
		if (details.loginCookies.equalsIgnoreCase("null")) {
			details.progressDialog = new ProgressDialog(details);
		} else {
			details.progressDialog = new ProgressDialog(
					details.getParent());
		}
		details.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		details.progressDialog.setMessage(details
				.getString(R.string.Loading));
		details.progressDialog
				.setOnDismissListener(new CancelTaskOnDismiss(this));
		details.progressDialog.show();
	}
}
