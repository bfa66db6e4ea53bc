/*
 * Loads the location map for ByCurrentLocation off the UI thread, then hands parsing and rendering
 * back to the activity. onPreExecute shows a spinner with a LoadTaskCancelOnDismissListener
 * attached. doInBackground returns 0 when getMap does not throw and 1 when it does. onPostExecute
 * dismisses the spinner, then shows dialog 1 for an empty map or dialog 4 for a failure. Otherwise
 * it reveals the list, has parseLocations fill the activity's rows and passes those rows to
 * showRows.
 */
package com.quararo.more;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ScrollView;

import com.quararo.R;

final class CurrentLocationLoadTask extends AsyncTask{
	final ByCurrentLocation location;

	CurrentLocationLoadTask(ByCurrentLocation bycurrentlocation) {
		this(bycurrentlocation, (byte) 0);
	}

	private CurrentLocationLoadTask(ByCurrentLocation bycurrentlocation, byte byte0) {
		super();
		location = bycurrentlocation;
	}

	private Integer fetchLocations() {
		try {
			location.cache = location.appHelper.getMap();
			return 0;
		} catch (Exception exception) {
			return 1;
		}
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchLocations();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer code = (Integer) result;
		if (code.intValue() == 0) {
			location.progressDialog.dismiss();
			if (location.cache.size() == 0) {
				location.showDialog(1);
			} else {
				((ScrollView) location.findViewById(R.id.locationlistMain)).setVisibility(View.VISIBLE);
				ByCurrentLocation.parseLocations(location);
				location.showRows(location.rows);						
			}
		} else if (code.intValue() == 1) {
			this.location.progressDialog.dismiss();
			this.location.showDialog(4);
			return;
		}
	}

	@Override
	protected final void onPreExecute() {
		// The literal text "null" makes the activity the dialog's context, while any other value
		// uses its parent activity.
		if (this.location.loginCookie.equalsIgnoreCase("null")) {
			this.location.progressDialog = new ProgressDialog(this.location);
		} else {
			this.location.progressDialog = new ProgressDialog(
					this.location.getParent());
		}
		this.location.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.location.progressDialog.setMessage(this.location
				.getString(R.string.Loading));
		this.location.progressDialog
				.setOnDismissListener(new LoadTaskCancelOnDismissListener(this));
		this.location.progressDialog.show();
	}
}
