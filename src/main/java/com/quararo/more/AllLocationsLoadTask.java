/*
 * Loads the location map off the UI thread, then on the UI thread turns each numbered entry into a
 * 19-slot row with a computed distance, sorts the rows nearest first, stores them through
 * appHelper.setItems and inflates one list row view per location. onPreExecute shows a spinner
 * with an AllLocationsCancelOnDismissListener attached. doInBackground only fetches and returns 0
 * or 1. onPostExecute dismisses the spinner and shows dialog 1 for an empty map, dialog 4 for a
 * null map or a failed fetch, or the list otherwise. State is shared through fields of the owning
 * AllLocations instance and static fields on AllLocations, including the current position and the
 * shared row list.
 */
package com.quararo.more;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararo.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

final class AllLocationsLoadTask extends AsyncTask {
	/**
	 * Owning activity. The task reads and writes its state entirely through this reference.
	 */
	final AllLocations locations;

	AllLocationsLoadTask(AllLocations locations) {
		this(locations, (byte) 0);
	}

	private AllLocationsLoadTask(AllLocations locations, byte b) {
		super();
		this.locations = locations;
	}

	/**
	 * Runs on the worker thread. Any exception from getMap becomes code 1, so a failure reaches
	 * onPostExecute as a value rather than a throw.
	 */
	private Integer fetchLocations() {
		try {
			locations.cache = locations.appHelper.getMap();
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return fetchLocations();
	}

	@Override
	protected final void onPostExecute(Object result) {
		int i = 0;
		Integer code = (Integer) result;
		// Code 0 only means getMap did not throw, so the map can still be null or empty.
		if (code.intValue() == 0) {
			locations.progressDialog.dismiss();
			if (locations.cache != null) {
				if (locations.cache.size() == 0) {
					locations.showDialog(1);
				} else {
					((ScrollView) locations.findViewById(R.id.locationlistMain))
							.setVisibility(View.VISIBLE);
					locations.listLayout = ((LinearLayout) locations
							.findViewById(R.id.linear_from_locationlist));
					// The count sits under the R.string.Location text plus "Size". Entries sit
					// under that text plus 1 up to the count, so a count of 3 reads the keys
					// ending 1, 2 and 3.
					Integer locationCount = (Integer) locations.cache
							.get((new StringBuilder())
									.append(
											locations
													.getString(R.string.Location))
									.append("Size").toString());
					// The shared static list is cleared first, so a reload does not append to the
					// rows of an earlier run.
					AllLocations.locations.clear();
					// A count of zero leaves the list empty, so nothing is sorted or stored and
					// the render block below is skipped.
					if (locationCount.intValue() != 0) {
						for (int j = 1; j <= locationCount.intValue(); j++) {
							ArrayList list = (ArrayList) locations.cache
									.get((new StringBuilder())
											.append(
													locations
															.getString(R.string.Location))
											.append(j).toString());
							// Slots 0 to 16 of each entry are read as Strings. Each is trimmed and
							// parked on the activity before being copied into the new row.
							locations.name = (((String) list.get(0))
									.toString()).trim();
							locations.name2 = (((String) list.get(1))
									.toString()).trim();
							locations.address = (((String) list.get(2))
									.toString()).trim();
							locations.district = (((String) list.get(3))
									.toString()).trim();
							locations.city = (((String) list.get(4))
									.toString()).trim();
							locations.state = (((String) list.get(5))
									.toString()).trim();
							locations.zip = (((String) list.get(6))
									.toString()).trim();
							locations.phone = (((String) list
									.get(7)).toString()).trim();
							locations.lobbyHours = (((String) list.get(8))
									.toString()).trim();
							locations.lobbyWeekendHours = (((String) list.get(9))
									.toString()).trim();
							locations.latitudeText = (((String) list
									.get(10)).toString()).trim();
							locations.longitudeText = (((String) list.get(11))
									.toString()).trim();
							locations.locationType = (((String) list.get(12))
									.toString()).trim();
							locations.driveUpHours = (((String) list.get(13))
									.toString()).trim();
							locations.driveUpWeekendHours = (((String) list.get(14))
									.toString()).trim();
							locations.fridayLobbyHours = (((String) list
									.get(15)).toString()).trim();
							locations.fridayDriveUpHours = (((String) list.get(16))
									.toString()).trim();
							// Index 17 is optional. A missing or non-string entry becomes an empty
							// alt phone.
							try {
								locations.altPhone = (((String) list
										.get(17)).toString()).trim();
							}
							catch (Exception exception) {
								locations.altPhone = "";
							}
							// radian inputs for the distance between this row and the current position
							AllLocations.lastLongitude = Double
									.parseDouble(locations.longitudeText.trim());
							AllLocations.lastLatitude = Double
									.parseDouble(locations.latitudeText.trim());
							// The row's latitude becomes startLatitude and the current position's
							// latitude becomes endLatitude. longitudeDelta is the current
							// longitude minus the row's longitude, all in radians. parseDouble
							// throws on non-numeric coordinate text.
							AllLocations.startLatitude = Math
									.toRadians(AllLocations.lastLatitude);
							AllLocations.endLatitude = Math
									.toRadians(AllLocations.latitude);
							AllLocations.longitudeDelta = Math
									.toRadians(AllLocations.longitude
											- AllLocations.lastLongitude);
							// calculateDistance is called right after the static fields above are
							// set. Its result becomes slot 18 and is shown as miles.
							Double distance = AllLocations.calculateDistance();
							// The new row keeps the same 19-slot layout that the sort, the
							// renderer and AllLocationsDistanceComparator rely on. Slots 10 and 11 now hold
							// the parsed doubles as latitude then longitude, index 12 is the
							// location type, and index 18 is the computed distance.
							locations.rowData = new ArrayList();
							locations.rowData.add(locations.name);
							locations.rowData.add(locations.name2);
							locations.rowData.add(locations.address);
							locations.rowData.add(locations.district);
							locations.rowData.add(locations.city);
							locations.rowData.add(locations.state);
							locations.rowData.add(locations.zip);
							locations.rowData.add(locations.phone);
							locations.rowData.add(locations.lobbyHours);
							locations.rowData.add(locations.lobbyWeekendHours);
							locations.rowData
									.add(Double
											.valueOf(AllLocations.lastLatitude));
							locations.rowData
									.add(Double
											.valueOf(AllLocations.lastLongitude));
							locations.rowData.add(locations.locationType);
							locations.rowData.add(locations.driveUpHours);
							locations.rowData.add(locations.driveUpWeekendHours);
							locations.rowData.add(locations.fridayLobbyHours);
							locations.rowData.add(locations.fridayDriveUpHours);
							locations.rowData.add(locations.altPhone);
							locations.rowData.add(distance);
							AllLocations.locations.add(locations.rowData);
						}

						// Sorting runs once, after every row is built. From here on, position i in
						// the sorted list is what row views and their tags refer to, not the entry
						// number.
						Collections.sort(AllLocations.locations,
								new AllLocationsDistanceComparator());
						// The list is stored in sorted order, which is the order the view tags
						// below use.
						locations.appHelper
								.setItems(AllLocations.locations);
					}
					if (AllLocations.locations.size() != 0) {
						// Old row views are removed first, so a repeated load does not duplicate
						// the list.
						if (locations.listLayout.getChildCount() != 0) {
							locations.listLayout.removeAllViews();
						}
						for (i = 0; i < AllLocations.locations.size(); i++) {
							LayoutInflater layoutinflater = LayoutInflater
									.from(locations);
							// A fresh row view is inflated with no parent for each location and is
							// added to listLayout at the end of the pass.
							locations.rootView = layoutinflater.inflate(
									R.layout.location_list_row, null);
							// Only the last row hides its R.id.view child. With 4 rows, only index
							// 3 does.
							if (i == -1 + AllLocations.locations.size()) {
								locations.rootView.findViewById(R.id.view)
										.setVisibility(View.INVISIBLE);
							}
							if (AllLocations.locations.size() != 0) {
								String type = (((ArrayList) AllLocations.locations
										.get(i)).get(12)).toString();
								String name = (((ArrayList) AllLocations.locations
										.get(i)).get(0)).toString();
								String address = (((ArrayList) AllLocations.locations
										.get(i)).get(2)).toString();
								// The pattern #.## prints at most two decimals and drops trailing
								// zeros: 2.456 gives 2.46, 1.5 gives 1.5 and 3.0 gives 3.
								String miles = (new DecimalFormat("#.##"))
										.format(((ArrayList) AllLocations.locations
												.get(i)).get(18));
								ImageView buildingImage = (ImageView) locations.rootView
										.findViewById(R.id.buildingImage);
								// Type A gets the atm image. Every other type, including an empty
								// one, gets the branch image.
								if (type.equalsIgnoreCase("A")) {
									buildingImage
											.setBackgroundResource(R.drawable.atm);
								} else {
									buildingImage
											.setBackgroundResource(R.drawable.branch);
								}
								((TextView) locations.rootView
										.findViewById(R.id.buildingName))
										.setText(name.trim());
								((TextView) locations.rootView
										.findViewById(R.id.buildingAddress))
										.setText(address.trim());
								((TextView) locations.rootView
										.findViewById(R.id.miles))
										.setText((new StringBuilder()).append(
												miles.trim()).append(" ").append(
												"Miles").toString());
								RelativeLayout tab = (RelativeLayout) locations.rootView
										.findViewById(R.id.tab1);
								// The tag holds this row's index in the sorted list.
								tab.setTag(Integer.valueOf(i));
								tab
										.setOnClickListener(locations.clickListener);
								locations.listLayout.addView(locations.rootView);
							}
						}
					}
				}
			} else {
				// A null map after a successful fetch is reported with the same dialog 4 as a
				// failed fetch.
				locations.progressDialog.dismiss();
				locations.showDialog(4);
			}
		} else if (code.intValue() == 1) {
			locations.progressDialog.dismiss();
			locations.showDialog(4);
			return;
		}
	}

	@Override
	protected final void onPreExecute() {
		// Compares against the literal text "null". In that case the activity itself hosts the
		// dialog, otherwise its parent activity does.
		if (locations.loginCookie.equalsIgnoreCase("null")) {
			locations.progressDialog = new ProgressDialog(locations);
		} else {
			locations.progressDialog = new ProgressDialog(
					locations.getParent());
		}
		locations.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		locations.progressDialog.setMessage(locations.getString(R.string.Loading));
		// The listener is registered before show(), so it is in place for every dismissal,
		// including the dismiss calls in onPostExecute.
		locations.progressDialog
				.setOnDismissListener(new AllLocationsCancelOnDismissListener(this));
		locations.progressDialog.show();
	}
}
