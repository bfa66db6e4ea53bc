/*
 * Dialog button listener that calls addToContacts on the held LocationDetails screen, whichever
 * button index it receives.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class AddToContactsClick implements
		DialogInterface.OnClickListener
{
	private LocationDetails details;
	

	AddToContactsClick(LocationDetails details)
	{
		this.details = details;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		details.addToContacts();
	}
}
