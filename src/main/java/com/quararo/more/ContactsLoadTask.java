/*
 * Loads the contact list off the UI thread and then builds one clickable row per contact inside
 * the Contacts activity. onPreExecute shows a spinner first, doInBackground calls
 * Contacts.fetchContacts and turns the outcome into an integer code, and onPostExecute dismisses
 * the spinner and either renders rows or shows a dialog. All state lives in fields of the Contacts
 * activity: contactMap, progressDialog, contactsLayout, rowView, footerView, pageNumber and
 * loaded.
 */
package com.quararo.more;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararo.R;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class ContactsLoadTask extends AsyncTask 
{
	/**
	 * The activity whose fields the worker thread fills through fetchContacts and the UI-thread
	 * callbacks then read.
	 */
	final Contacts contacts;

	public ContactsLoadTask(Contacts contacts) 
	{
		this.contacts = contacts;
	}

	/**
	 * Result code 0 means fetchContacts returned normally, 1 means it threw NullPointerException,
	 * and 2 means an I/O or XML parser error; onPostExecute maps these to screens or dialogs.
	 */
	private Integer loadContacts() {
		try 
		{
			Contacts.fetchContacts(contacts);
		} 
		catch (NullPointerException e) 
		{
			return 1;
		} 
		catch (IOException e) 
		{
			return 2;
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
			return 2;
		} 
		catch (SAXException e) 
		{
			e.printStackTrace();
			return 2;
		}
		return 0;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Runs on the AsyncTask worker thread; the boxed Integer it returns is handed to
		// onPostExecute on the UI thread.
		return loadContacts();
	}

	protected final void onPostExecute(Object t) {
		Integer result = (Integer) t;
		// The spinner is dismissed before any branching, so it closes for every result code,
		// including the error paths.
		contacts.progressDialog.dismiss();
		if (result == 0) 
		{
			if (contacts.contactMap != null) 
			{
				
				// An empty map counts as a successful fetch with nothing to show, and only dialog
				// 1 is displayed.
				if(contacts.contactMap.size()==0)
				{
					contacts.showDialog(1);
				}
				else{
					// Rows are drawn only when the map's next-action entry equals the Contacts
					// string, ignoring case; any other value leaves the screen unchanged.
					String action = contacts.contactMap.get(contacts.getString(R.string.nextAction)).toString();
					if (action.equalsIgnoreCase(contacts.getString(R.string.Contacts))) 
					{
						ScrollView scrollview = (ScrollView) contacts.findViewById(R.id.ContactMain);
						try {
							scrollview.setVisibility(View.VISIBLE);
							contacts.contactsLayout = (LinearLayout) contacts.findViewById(R.id.linear_from_contact);

							// parse the result data here
							Integer contactCount = (Integer) contacts.contactMap.get(contacts.getString(R.string.Contact)+ "DataSize");
							// contactMap holds the count under the Contact string plus "DataSize"
							// and each contact under the Contact string plus its index, from 1 to
							// the count. With a count of 3 the keys are that string followed by 1,
							// 2 and 3. In each list, index 0 is the name and index 2 is the page
							// ID.
							for (int i = 1; i <= contactCount; i++) 
							{
								ArrayList contactData = (ArrayList) contacts.contactMap.get(contacts.getString(R.string.Contact)+ "" + i);
								String pageId = contactData.get(2).toString().trim();
								// The first contact whose page ID is not "NA" is opened
								// automatically.
								if (!pageId.equals("NA")) 
								{
									// pageNumber is the 1-based index as a string, and the break
									// stops the scan at the first match.
									contacts.pageNumber = Integer.toString(i);
									Contacts.markLoaded(contacts);
									break;
								}
							}
							for (int i = 1; i <= contactCount; i++) 
							{
								ArrayList contactData = (ArrayList) contacts.contactMap.get(contacts.getString(R.string.Contact)+ "" + i);
								// Each row is inflated with no parent and then replaces rowView,
								// so after the loop the field refers to the last row.
								contacts.rowView = LayoutInflater.from(contacts).inflate(R.layout.contacts_row, null);
								RelativeLayout tab = (RelativeLayout) contacts.rowView.findViewById(R.id.tab);
								TextView contactMember = (TextView) contacts.rowView.findViewById(R.id.contact_name);
								contactMember.setText(contactData.get(0).toString().trim());
								contacts.contactsLayout.addView(contacts.rowView);
								// Only the first row has its R.id.view child removed from layout.
								if (i == 1) 
								{
									contacts.rowView.findViewById(R.id.view).setVisibility(View.GONE);
								}
								// The 1-based index in the tag is what the shared clickListener
								// has to tell rows apart; the footer tab set up below gets the
								// same listener but no tag.
								tab.setTag(i);
								tab.setOnClickListener(contacts.clickListener);
							}

							if (contacts.loaded) {
								contacts.footerView = LayoutInflater.from(contacts).inflate(R.layout.more_contact_info_row, null);
								TextView contactClaims = (TextView) contacts.footerView.findViewById(R.id.contact_name);
								contactClaims.setText("More Contact Info");
								RelativeLayout tab = (RelativeLayout) contacts.footerView.findViewById(R.id.tab1);
								tab.setOnClickListener(contacts.clickListener);
								contacts.contactsLayout.addView(contacts.footerView);
							}
						} catch (Exception e) {
							// Any exception while rendering hides the list and shows dialog 3.
							// Examples are a missing map key, a failed cast or a null count being
							// unboxed.
							scrollview.setVisibility(View.GONE);
							contacts.showDialog(3);
						}

					}
				}
			}
			else
			{
				// A null map is handled like result code 1.
				contacts.showDialog(3);
			}
		} 
		else if (result == 1) 
		{
			contacts.showDialog(3);
		} 
		else if (result == 2) 
		{
			contacts.showDialog(2);
		}

	}

	protected final void onPreExecute() {
		// When loginCookie is the literal "null", the spinner is attached to the activity itself;
		// otherwise it is attached to the parent activity.
		if (contacts.loginCookie.equalsIgnoreCase("null")) {
			contacts.progressDialog = new ProgressDialog(contacts);
		} else {
			contacts.progressDialog = new ProgressDialog(contacts.getParent());
		}
		contacts.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		contacts.progressDialog.setMessage(contacts.getString(R.string.Loading));
		// The dismiss listener receives this task, so it runs both when onPostExecute dismisses
		// the spinner and when the user closes it.
		contacts.progressDialog.setOnDismissListener(new ContactsCancelOnDismissListener(this));
		contacts.progressDialog.show();
	}
}
