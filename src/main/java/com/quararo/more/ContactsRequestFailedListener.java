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

		// Any button closes the Contacts screen.
		contacts.finish();


	}

}
