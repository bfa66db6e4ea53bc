/*
 * Fetches location data off the UI thread behind a spinner dialog and reports the outcome as a
 * status code. onPreExecute builds and shows the dialog before doInBackground runs
 * Locations.fetchLocations. onPostExecute then dismisses the dialog. On success it either shows
 * dialog 1 when serverLocationData is empty, or reveals the tab2 layout and hands the data to
 * appState. A NullPointerException maps to 1 and dialog 3, while I/O, SAX and parser configuration
 * failures map to 2 and dialog 2.
 */
package com.quararo.more;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.quararo.R;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class LocationsLoadTask extends AsyncTask {

    final Locations locations;

    LocationsLoadTask(Locations locations) {
        this.locations = locations;
    }

    /**
     * Returns 0 on success; exception types not listed here pass out of doInBackground uncaught.
     */
    private Integer loadLocations() {
        try {
            Locations.fetchLocations(locations);
        } catch (final NullPointerException serverTagNotFound) {
            return 1;
        } catch (final IOException ioe) {
            return 2;
        } catch (final SAXException e1) {
            e1.printStackTrace();
            return 2;
        } catch (final ParserConfigurationException e1) {
            e1.printStackTrace();
            return 2;
        }
        return 0;
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        return loadLocations();
    }

    @Override
    protected final void onPreExecute() {
        // With the cookie "null" the dialog belongs to this activity; otherwise it belongs to the
        // parent activity hosting it.
        if (locations.loginCookies.equalsIgnoreCase("null")) {
            locations.progressDialog = new ProgressDialog(locations);
        } else {
            locations.progressDialog = new ProgressDialog(locations.getParent());
        }

        locations.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        locations.progressDialog.setMessage(locations.getString(R.string.Loading));
        locations.progressDialog
                .setOnDismissListener(new LocationsCancelOnDismissListener(this));
        locations.progressDialog.show();
    }

    @Override
    protected final void onPostExecute(Object result) {

        Integer returnValue = (Integer) result;
        if (returnValue == 0) {
            locations.progressDialog.dismiss();
            if (locations.serverLocationData.size() == 0) {
                locations.showDialog(1);
            } else {
                ((RelativeLayout) locations.findViewById(R.id.tab2layout)).setVisibility(View.VISIBLE);

                locations.appState.setMap(locations.serverLocationData);
            }

        } else if (returnValue == 1) {
            locations.progressDialog.dismiss();
            locations.showDialog(3);
        } else if (returnValue == 2) {
            locations.progressDialog.dismiss();
            locations.showDialog(2);
        }
    }
}
