/*
 * Click handler that opens ShowMap for the location on the LocationDetails screen. It passes the
 * latitude and longitude text, both address lines and the search type as extras keyed by string
 * resources. How the map opens depends on whether loginCookies is the text "null".
 */
package com.quararo.more;

import android.content.Intent;
import android.view.View;

import com.quararo.R;

final class MapButtonClick implements View.OnClickListener
{
	private LocationDetailsLoadTask owner;

	MapButtonClick(LocationDetailsLoadTask owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		// Without a login, the map starts as a standalone activity with request code 40, so its
		// result returns to LocationDetails through onActivityResult.
		if (this.owner.details.loginCookies.equalsIgnoreCase("null"))
		{
			Intent intent = new Intent();
			// latitudeText and longitudeText are passed under the Latitude and Longitude keys.
			intent.putExtra(this.owner.details.getString(R.string.Latitude), this.owner.details.latitudeText);
			intent.putExtra(this.owner.details.getString(R.string.Longitude), this.owner.details.longitudeText);
			intent.putExtra(this.owner.details.getString(R.string.Address), this.owner.details.street);
			intent.putExtra(this.owner.details.getString(R.string.Address2), this.owner.details.address2);
			intent.putExtra(this.owner.details.getString(R.string.Type), this.owner.details.searchType);
			intent.setClass(this.owner.details, ShowMap.class);
			this.owner.details.startActivityForResult(intent, 40);
		}
		else
		{
			// Here the intent is built from the clicked view's context, but it carries the same
			// five extras as the branch above.
			Intent intent = new Intent(v.getContext(), ShowMap.class);
			intent.putExtra(this.owner.details.getString(R.string.Latitude), this.owner.details.latitudeText);
			intent.putExtra(this.owner.details.getString(R.string.Longitude), this.owner.details.longitudeText);
			intent.putExtra(this.owner.details.getString(R.string.Address), this.owner.details.street);
			intent.putExtra(this.owner.details.getString(R.string.Address2), this.owner.details.address2);
			intent.putExtra(this.owner.details.getString(R.string.Type), this.owner.details.searchType);
			// With a login, the map opens inside the MoreGroup container under the name ShowMap
			// instead of as a separate activity.
			MoreGroup.current.openActivity("ShowMap", intent);
		}
	}
}
