/*
 * Dialog button handler for ByCurrentLocation: when loginCookie is the text "null" it finishes the
 * activity, otherwise it calls logOff on the current MoreGroup.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class ByCurrentLocationDismissClick implements
		android.content.DialogInterface.OnClickListener {
	private ByCurrentLocation location;

	ByCurrentLocationDismissClick(ByCurrentLocation bycurrentlocation) {
		location = bycurrentlocation;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		if (location.loginCookie.equalsIgnoreCase("null")) {
			location.finish();
		} else {
			MoreGroup.current.logOff();
		}
	}
}
