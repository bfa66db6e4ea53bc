package com.quararo.more;

import android.content.DialogInterface;

final class ContactsRequestFailedListener implements DialogInterface.OnClickListener {


	private Contacts contacts;

	ContactsRequestFailedListener(Contacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void onClick(final DialogInterface dialog,
			final int id) {

		// Any button closes the Contacts screen; in the More tab it logs off, so the session ends
		// with the tab bar.
		if (contacts.loginCookie.equalsIgnoreCase("null")) {
			contacts.finish();
		} else {
			MoreGroup.current.logOff();
		}


	}

}
