/*
 * Dialog button listener: when loginCookies reads "null", ignoring case, ShowMap simply finishes,
 * and otherwise the shared MoreGroup logs off.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class ShowMapCloseClick implements DialogInterface.OnClickListener
{
	private ShowMap map;

	ShowMapCloseClick(ShowMap map)
	{
		this.map = map;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (this.map.loginCookies.equalsIgnoreCase("null"))
		{
			this.map.finish();
		}
		else
		{
			MoreGroup.current.logOff();
		}
	}
}
