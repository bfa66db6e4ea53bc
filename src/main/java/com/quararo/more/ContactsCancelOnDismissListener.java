/*
 * On any dismissal of its dialog, cancels the contactsTask held by the owning ContactsLoadTask's
 * contacts field, allowing interruption.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class ContactsCancelOnDismissListener implements
		android.content.DialogInterface.OnDismissListener {
	private ContactsLoadTask owner;

	ContactsCancelOnDismissListener(ContactsLoadTask contactsloadtask) {
		owner = contactsloadtask;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
		owner.contacts.contactsTask.cancel(true);
	}
}
