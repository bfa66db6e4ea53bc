package com.quararo.more;

import android.content.DialogInterface;

final class AllLocationsGpsListener implements DialogInterface.OnClickListener {

	private AllLocations allLocations;

	AllLocationsGpsListener(AllLocations allLocations) {
		this.allLocations = allLocations;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {

		// Any button closes the AllLocations screen, whatever the login state.
		allLocations.finish();

	}

}
