/*
 * Whichever button is pressed, closes AllLocations: finish() when the login cookie equals "null"
 * ignoring case, otherwise a log-off through the More group.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class AllLocationsRequestFailedListener implements DialogInterface.OnClickListener {

	private AllLocations allLocations;

	AllLocationsRequestFailedListener(AllLocations allLocations) {
		this.allLocations = allLocations;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		if (allLocations.loginCookie.equalsIgnoreCase("null")) {

			allLocations.finish();

		} else {
			MoreGroup.current.logOff();
		}
	}

}
