/*
 * Opens LocationDetails for a tapped location row, passing the row index from the view's tag and
 * the Both type, either directly with request code 40 when the login cookie is "null" or inside
 * the More tab group as "LocationDetails" otherwise.
 */
package com.quararo.more;

import android.content.Intent;
import android.view.View;

import com.quararo.R;

final class AllLocationsClickListener implements View.OnClickListener {

	private AllLocations allLocations;

	AllLocationsClickListener(AllLocations allLocations) {
		this.allLocations = allLocations;
	}

	@Override
	public void onClick(final View view) {
		// The tag is unboxed before the id is checked, so every view given this listener must
		// carry an Integer tag.
		int which = (Integer) view.getTag();

		switch (view.getId()) {
		case R.id.tab1:
			if (allLocations.loginCookie.equalsIgnoreCase("null")) {
				Intent i = new Intent();
				i.putExtra(allLocations.getString(R.string.row), which);
				i.putExtra(allLocations.getString(R.string.Type),
						allLocations.getString(R.string.Both));
				i.setClass(allLocations, LocationDetails.class);
				allLocations.startActivityForResult(i, 40);
			} else {
				Intent i = new Intent(view.getContext(), LocationDetails.class);
				i.putExtra(allLocations.getString(R.string.row), which);
				i.putExtra(allLocations.getString(R.string.Type),
						allLocations.getString(R.string.Both));
				MoreGroup.current.openActivity("LocationDetails", i);
			}
			break;
		}

	}

}
