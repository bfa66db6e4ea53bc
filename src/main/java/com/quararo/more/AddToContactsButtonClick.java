/*
 * Click handler for a view that asks the LocationDetails screen behind the held load task to show
 * the dialog with id 6.
 */
package com.quararo.more;

import android.view.View;

final class AddToContactsButtonClick implements View.OnClickListener
{
	private LocationDetailsLoadTask owner;

	AddToContactsButtonClick(LocationDetailsLoadTask owner)
	{
		this.owner = owner;
	}

	public final void onClick(View v)
	{
		this.owner.details.showDialog(6);
	}
}
