/*
 * Click handler that shows the dialog with id 5 on the LocationDetails screen reached through the
 * held load task.
 */
package com.quararo.more;

import android.view.View;

final class DirectionsButtonClick implements View.OnClickListener
{
	private LocationDetailsLoadTask owner;

	DirectionsButtonClick(LocationDetailsLoadTask owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		this.owner.details.showDialog(5);
	}
}
