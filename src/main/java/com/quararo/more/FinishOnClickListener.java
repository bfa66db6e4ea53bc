/*
 * Dialog button handler for ByCurrentLocation: with loginCookie equal to the text "null" it
 * finishes the activity, otherwise it calls goBack on the current MoreGroup.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class FinishOnClickListener implements android.content.DialogInterface.OnClickListener {
	private ByCurrentLocation location;

	FinishOnClickListener(ByCurrentLocation bycurrentlocation) {
		location = bycurrentlocation;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		if (location.loginCookie.equalsIgnoreCase("null")) {
			location.finish();
		} else {
			MoreGroup.current.goBack();
		}
	}
}
