package com.quararo.more;

import android.content.DialogInterface;

final class AllLocationsGpsListener implements DialogInterface.OnClickListener {

	private AllLocations allLocations;

	AllLocationsGpsListener(AllLocations allLocations) {
		this.allLocations = allLocations;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {

		// Any button closes the AllLocations screen: in the More tab by going back to the screen
		// before it.
		if (allLocations.loginCookie.equalsIgnoreCase("null")) {
			allLocations.finish();
		} else {
			MoreGroup.current.goBack();
		}

	}

}
