/*
 * Dialog button handler for Locations: when loginCookies is the text "null" it finishes the
 * activity, otherwise it calls logOff on the current MoreGroup.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class LocationsDialogClickListener implements
		android.content.DialogInterface.OnClickListener {
	private Locations locations;

	LocationsDialogClickListener(Locations locations) {
		this.locations = locations;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		if (locations.loginCookies.equalsIgnoreCase("null")) {
			locations.finish();
		} else {
			MoreGroup.current.logOff();
		}
	}
}
