/*
 * Handles taps on the Contacts screen by view id. R.id.tab1 ignores the tag: it takes the contact
 * stored under the Contact label plus contacts.pageNumber, keeps its index 3 as pageData, and
 * shows it in LoadingWebView with the More contact info label. That runs standalone with request
 * code 40 when the login cookie is "null", or inside the More tab group otherwise. R.id.tab takes
 * the contact numbered by the view's Integer tag and places a call to its index 1.
 */
package com.quararo.more;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quararo.R;

import java.util.ArrayList;

final class ContactsClickListener implements View.OnClickListener {


	private Contacts contacts;

	ContactsClickListener(Contacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void onClick(final View view) {

		switch (view.getId()) {

		case R.id.tab1:
			ArrayList<String> contact = (ArrayList<String>) contacts.contactMap.get(contacts.getString(R.string.Contact) + contacts.pageNumber);
			contacts.pageData = contact.get(3).toString().trim();
			if (contacts.loginCookie.equalsIgnoreCase("null")) {
				Intent externalIntent = new Intent(contacts, LoadingWebView.class);
				externalIntent.putExtra(contacts.getString(R.string.Data), contacts.pageData);
				externalIntent.putExtra(contacts.getString(R.string.Lable), contacts.getString(R.string.More_Contact_Info));
				contacts.startActivityForResult(externalIntent, 40);

			} else {
				Intent intent = new Intent(view.getContext(), LoadingWebView.class);
				intent.putExtra(contacts.getString(R.string.Data), contacts.pageData);
				intent.putExtra(contacts.getString(R.string.Lable), contacts.getString(R.string.More_Contact_Info));
				MoreGroup.current.openActivity("MoreContacts", intent);
			}
			break;

		case R.id.tab:
			int which = (Integer) view.getTag();
			contact = (ArrayList<String>) contacts.contactMap.get(contacts.getString(R.string.Contact) + which);
			contacts.phoneNumber = contact.get(1).toString().trim();
			// ACTION_CALL dials without the user confirming, which Android allows only with the
			// CALL_PHONE permission.
			contacts.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(contacts.getString(R.string.tel) + contacts.phoneNumber)));
			break;
		}

	}

}
