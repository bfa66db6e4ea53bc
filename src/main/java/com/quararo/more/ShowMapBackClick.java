/*
 * Back button listener that finishes ShowMap when loginCookies equals "null" in any case, and
 * otherwise logs off through MoreGroup.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class ShowMapBackClick implements DialogInterface.OnClickListener
{
	private ShowMap map;

	ShowMapBackClick(ShowMap map)
	{
		this.map = map;
	}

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
