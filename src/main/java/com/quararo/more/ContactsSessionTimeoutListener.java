package com.quararo.more;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ContactsSessionTimeoutListener implements DialogInterface.OnClickListener {


	private Contacts contacts;

	ContactsSessionTimeoutListener(Contacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {


		// Closes with RESULT_OK and an intent without flags, so the caller decides what follows; in the
		// More tab it logs off, so the session ends with the tab bar.
		Intent homeIntent = new Intent();
		homeIntent.setFlags(0);
		contacts.setResult(Activity.RESULT_OK, homeIntent);
		if (contacts.loginCookie.equalsIgnoreCase("null")) {
			contacts.finish();
		} else {
			MoreGroup.current.logOff();
		}

	}

}
