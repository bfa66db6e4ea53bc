package com.quararo.more;

import android.content.DialogInterface;

final class ContactsDismissListener implements DialogInterface.OnClickListener {


	private Contacts contacts;

	ContactsDismissListener(Contacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void onClick(final DialogInterface dialog,
			final int id) {

		// Any button closes the Contacts screen.
		contacts.finish();


	}

}
