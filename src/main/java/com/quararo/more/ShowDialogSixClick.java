package com.quararo.more;

import android.view.View;

/**
 * Click listener that shows dialog 6 on LocationDetails.
 */
final class ShowDialogSixClick implements View.OnClickListener
{
	private LocationDetailsLoadTask owner;

	ShowDialogSixClick(LocationDetailsLoadTask owner)
	{
		this.owner = owner;
	}

	public final void onClick(View v)
	{
		this.owner.details.showDialog(6);
	}
}
