/*
 * Handles the four distance filter buttons on ByCurrentLocation. The tapped button gets its
 * selected image and the other three get their plain image, then the list is narrowed. The mile
 * buttons pass limits of 1, 3 or 5 to filterByDistance. The all button clears listLayout and shows
 * every row in location.rows again. Any other view id does nothing.
 */
package com.quararo.more;

import android.view.View;

import com.quararo.R;

final class DistanceFilterClickListener implements android.view.View.OnClickListener {
	private ByCurrentLocation location;

	DistanceFilterClickListener(ByCurrentLocation bycurrentlocation) {
		location = bycurrentlocation;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		default:
			return;
		case R.id.mile1:
			// Image names ending in 2 mark the selected button and names ending in 1 mark the
			// others, for example mile_12 when selected and mile_11 when not.
			location.mile1Button.setImageResource(R.drawable.mile_12);
			location.mile3Button.setImageResource(R.drawable.miles_31);
			location.mile5Button.setImageResource(R.drawable.miles_51);
			location.allButton.setImageResource(R.drawable.all_1);
			ByCurrentLocation.filterByDistance(location, 1.0D);
			return;
		case R.id.mile3:
			location.mile1Button.setImageResource(R.drawable.mile_11);
			location.mile3Button.setImageResource(R.drawable.miles_32);
			location.mile5Button.setImageResource(R.drawable.miles_51);
			location.allButton.setImageResource(R.drawable.all_1);
			ByCurrentLocation.filterByDistance(location, 3D);
			return;
		case R.id.mile5:
			location.mile1Button.setImageResource(R.drawable.mile_11);
			location.mile3Button.setImageResource(R.drawable.miles_31);
			location.mile5Button.setImageResource(R.drawable.miles_52);
			location.allButton.setImageResource(R.drawable.all_1);
			ByCurrentLocation.filterByDistance(location, 5D);
			return;
		case R.id.all: 
			location.mile1Button.setImageResource(R.drawable.mile_11);
			location.mile3Button.setImageResource(R.drawable.miles_31);
			location.mile5Button.setImageResource(R.drawable.miles_51);
			location.allButton.setImageResource(R.drawable.all_2);
			location.listLayout.removeAllViews();
			location.showRows(location.rows);
			return;
		}
	}
}
