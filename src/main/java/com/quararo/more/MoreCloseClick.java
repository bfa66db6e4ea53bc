package com.quararo.more;

import android.content.DialogInterface;

/**
 * Dialog button that closes the More screen by logging off, so the session ends with the tab bar.
 */
final class MoreCloseClick implements DialogInterface.OnClickListener
{
	private More more;

	MoreCloseClick(More more)
	{

		this.more = more;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		MoreGroup.current.logOff();
	}
}
