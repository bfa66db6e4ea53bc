/*
 * Opens LocationDetails for a tapped row of ByCurrentLocation, passing the row index from the
 * view's Integer tag and the activity's locationType as extras. With loginCookie equal to the text
 * "null" it calls startActivityForResult with request code 40. Otherwise the current MoreGroup
 * opens it under the name LocationDetailsIn. Only R.id.tab1 views lead anywhere.
 */
package com.quararo.more;

import android.content.Intent;
import android.view.View;

import com.quararo.R;

final class LocationRowClickListener implements android.view.View.OnClickListener {
	private ByCurrentLocation location;

	LocationRowClickListener(ByCurrentLocation bycurrentlocation) {
		location = bycurrentlocation;
	}

	@Override
	public final void onClick(View view) {
		int i = ((Integer) view.getTag()).intValue();
		switch (view.getId()) {
		case R.id.tab1:
			if (location.loginCookie.equalsIgnoreCase("null")) {
				Intent intent1 = new Intent();
				intent1.putExtra(location.getString(R.string.row),i);
				intent1.setClass(location, LocationDetails.class);
				intent1.putExtra(location.getString(R.string.Type), location.locationType);
				location.startActivityForResult(intent1, 40);
			} else {
				Intent intent = new Intent(view.getContext(), LocationDetails.class);
				intent.putExtra(location.getString(R.string.row),i);
				intent.putExtra(location.getString(R.string.Type), location.locationType);
				MoreGroup.current.openActivity("LocationDetailsIn", intent);
			}
			break;
		default:
			break;
		}
	}
}
