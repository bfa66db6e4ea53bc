/*
 * Builds the Zip screen's result list from location data held in the session. onPreExecute shows a
 * spinner, and doInBackground only copies session.getMap() into resultData. On the UI thread,
 * onPostExecute keeps each stored row that matches the chosen type and entered ZIP code as a
 * distance-tagged list. It sorts those lists nearest first, stores them back in the session and
 * inflates one clickable row view per match. Any exception while reading the map shows dialog 4,
 * an empty map shows dialog 1, and no matches show dialog 3.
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

final class ZipSearchTask extends AsyncTask {

    final Zip zip;

    ZipSearchTask(Zip zip) {
        this.zip = zip;
    }

    /**
     * Any exception from the session read becomes status 1, and resultData is then left as it was.
     */
    private Integer loadLocations() {
        try {
            zip.resultData = zip.session.getMap();
        } catch (final Exception e) {
            return 1;
        }
        return 0;
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        return loadLocations();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer returnValue = (Integer) result;
        if (returnValue == 0) {

            zip.progressDialog.dismiss();

            if (zip.resultData.size() == 0) {
                zip.showDialog(1);
            } else {
                ScrollView mainScroller = (ScrollView) zip.findViewById(R.id.locationlistMain);
                mainScroller.setVisibility(View.VISIBLE);

                // resultsLayout is the container that receives one inflated row per match.
                zip.resultsLayout = (LinearLayout) zip.findViewById(R.id.linear_from_locationlist);

                // Rows sit under the Location label plus 1..N, and the count under the label plus
                // "Size".
                Integer serverLocListSize = (Integer) zip.resultData.get(zip.getString(R.string.Location) + "Size");

                // A count of 0 builds nothing and shows no dialog, leaving the revealed scroller
                // empty.
                if (serverLocListSize != 0) {

                    for (int rowNum = 1; rowNum <= serverLocListSize; rowNum++) {

                        ArrayList<String> row = (ArrayList<String>) zip.resultData.get(zip.getString(R.string.Location) + rowNum);

                        // Each stored row must hold at least seventeen entries; they are read by
                        // index 0 to 16 and trimmed into Zip's fields.
                        zip.name = row.get(0).toString().trim();
                        zip.name2 = row.get(1).toString().trim();
                        zip.address = row.get(2).toString().trim();
                        zip.district = row.get(3).toString().trim();
                        zip.city = row.get(4).toString().trim();
                        zip.state = row.get(5).toString().trim();
                        zip.zip = row.get(6).toString().trim();
                        zip.phone = row.get(7).toString().trim();
                        zip.lobbyHours = row.get(8).toString().trim();
                        zip.lobbyWeekendHours = row.get(9).toString().trim();
                        zip.latitudeText = row.get(10).toString().trim();
                        zip.longitudeText = row.get(11).toString().trim();
                        zip.locationType = row.get(12).toString().trim();
                        zip.driveUpHours = row.get(13).toString().trim();
                        zip.driveUpWeekendHours = row.get(14).toString().trim();
                        zip.fridayLobbyHours = row.get(15).toString().trim();
                        zip.fridayDriveUpHours = row.get(16).toString().trim();

                        // Distance from the user's position to this location
                        Zip.sourceLongitude = Double.parseDouble(zip.longitudeText.trim());
                        // The latitude and longitude text must parse as doubles. These values and
                        // their radian forms are set as Zip statics right before
                        // Zip.calculateDistance() runs without arguments.
                        Zip.sourceLatitude = Double.parseDouble(zip.latitudeText.trim());
                        Zip.originLatitudeRad = Math.toRadians(Zip.sourceLatitude);
                        Zip.destLatitudeRad = Math.toRadians(Zip.userLatitude);
                        Zip.deltaLongitudeRad = Math.toRadians(Zip.userLongitude - Zip.sourceLongitude);
                        Double dist = Zip.calculateDistance();

                        // Only rows whose location type and ZIP match zip.type and zip.enteredZip,
                        // ignoring case, are kept, though the distance is computed for every row.
                        if (zip.type.equalsIgnoreCase(zip.locationType) && zip.enteredZip.equalsIgnoreCase(zip.zip)) {
                            // The kept list repeats the seventeen fields in read order and appends
                            // the distance as index 17, the position ZipDistanceComparator sorts
                            // on and the row display formats.
                            zip.rowData = new ArrayList<Object>();
                            zip.rowData.add(zip.name);
                            zip.rowData.add(zip.name2);
                            zip.rowData.add(zip.address);
                            zip.rowData.add(zip.district);
                            zip.rowData.add(zip.city);
                            zip.rowData.add(zip.state);
                            zip.rowData.add(zip.zip);
                            zip.rowData.add(zip.phone);
                            zip.rowData.add(zip.lobbyHours);
                            zip.rowData.add(zip.lobbyWeekendHours);
                            zip.rowData.add(zip.latitudeText);
                            zip.rowData.add(zip.longitudeText);
                            zip.rowData.add(zip.locationType);
                            zip.rowData.add(zip.driveUpHours);
                            zip.rowData.add(zip.driveUpWeekendHours);
                            zip.rowData.add(zip.fridayLobbyHours);
                            zip.rowData.add(zip.fridayDriveUpHours);
                            zip.rowData.add(dist);
                            zip.results.add(zip.rowData);
                        }

                        // The session receives the results list after every row; after the last
                        // row it holds all matches, nearest first.
                        Collections.sort(zip.results, new ZipDistanceComparator());
                        zip.session.setItems(zip.results);
                    }

                    if (zip.results.size() != 0) {
                        for (int count = 0; count < zip.results.size(); count++) {
                            LayoutInflater vi = LayoutInflater.from(zip);
                            zip.rowView = vi.inflate(R.layout.location_list_row, null);

                            // The last row hides its R.id.view. It is INVISIBLE, not GONE, so the view
                            // keeps its space.
                            if (count == zip.results.size() - 1) {
                                zip.rowView.findViewById(R.id.view).setVisibility(View.INVISIBLE);
                            }

                            if (zip.results.size() != 0) {
                                ImageView buildingImage = (ImageView) zip.rowView.findViewById(R.id.buildingImage);
                                // The icon follows the search type rather than each row's own
                                // type: "A" gets the atm drawable, and anything else gets the
                                // branch drawable.
                                if (zip.type.equalsIgnoreCase("A")) {
                                    buildingImage.setBackgroundResource(R.drawable.atm);
                                } else {
                                    buildingImage.setBackgroundResource(R.drawable.branch);
                                }
                                TextView buildingLabel = (TextView) zip.rowView.findViewById(R.id.buildingName);
                                // The label shows index 0 of the sorted row, and the address line
                                // shows index 2.
                                buildingLabel.setText(((ArrayList) zip.results.get(count)).get(0).toString().trim());

                                TextView buildingAddress = (TextView) zip.rowView.findViewById(R.id.buildingAddress);

                                buildingAddress.setText(((ArrayList) zip.results.get(count)).get(2).toString().trim());

                                // The pattern #.## keeps up to two decimals and drops trailing
                                // zeros, so 3.14159 shows as "3.14 Miles", 2.5 as "2.5 Miles" and
                                // 4.0 as "4 Miles".
                                final DecimalFormat numFormat = new DecimalFormat("#.##");
                                String dist = numFormat.format(((ArrayList) zip.results.get(count)).get(17));

                                TextView distance = (TextView) zip.rowView.findViewById(R.id.miles);
                                distance.setText(dist.trim() + " " + "Miles");

                                RelativeLayout tab = (RelativeLayout) zip.rowView.findViewById(R.id.tab1);
                                // The tag is the row's position in the sorted list, which
                                // ResultRowClickListener passes on as the row index.
                                tab.setTag(count);
                                tab.setOnClickListener(zip.rowClickListener);
                                zip.resultsLayout.addView(zip.rowView);
                            }
                        }
                    } else {
                        zip.showDialog(3);
                    }
                }
            }

        } else if (returnValue == 1) {
            zip.progressDialog.dismiss();
            // Dialog 4 follows only a failed session read.
            zip.showDialog(4);
        }
    }

    @Override
    protected final void onPreExecute() {

        // With the cookie "null" the dialog belongs to Zip itself; otherwise it belongs to its
        // parent activity.
        if (zip.loginCookies.equalsIgnoreCase("null")) {
            zip.progressDialog = new ProgressDialog(zip);
        } else {
            zip.progressDialog = new ProgressDialog(zip.getParent());
        }
        zip.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        zip.progressDialog.setMessage(zip.getString(R.string.Loading));
        // Dismissing the spinner triggers ListCancelOnDismissListener with this task.
        zip.progressDialog.setOnDismissListener(new ListCancelOnDismissListener(this));
        zip.progressDialog.show();
    }

}
