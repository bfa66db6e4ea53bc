/*
 * Opens Contact Us from the main menu without a login and checks its list, the call and page
 * links, back navigation, and what happens when the screen closes mid-load or the server is down.
 * contactUs() starts MainMenu, clicks its contact button and opens the activity it started; tests
 * then poll with Screens.waitFor until the content is visible.
 */
package com.quararo.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.quararo.BankScreens;
import com.quararo.MainMenu;
import com.quararo.R;
import com.quararo.Screens;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Contact Us from the main menu, without a login. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends BankScreens {

	/**
	 * Texts of the loaded screen: the title, then four entries.
	 */
	static final List<String> SHOWN = Arrays.asList("Contact Us", "Customer Service", "Lost or Stolen Card", "Hours and Addresses",
			"More Contact Info");

	private static Activity contactUs() {
		Activity menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.contact).performClick();
		return Screens.open(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void contactsDialOpenTheirPageAndGoHome() {
		Activity contacts = contactUs();
		Screens.waitFor(() -> contacts.findViewById(R.id.ContactMain).getVisibility() == View.VISIBLE, 10000);
		assertEquals(SHOWN, Screens.texts(contacts.getWindow().getDecorView()));
		// Row 0 starts an ACTION_CALL intent for its number instead of opening a screen.
		MoreTest.tap(contacts, R.id.linear_from_contact, 0);
		Intent call = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:8005550100", call.getAction() + " " + call.getData());
		// Row 3 opens a LoadingWebView that loads the page's HTML.
		MoreTest.tap(contacts, R.id.linear_from_contact, 3);
		LoadingWebView page = (LoadingWebView) Screens.open(shadowOf(contacts).getNextStartedActivity());
		Screens.waitFor(() -> shadowOf(page.webView).getLastLoadData() != null, 10000);
		assertEquals(Arrays.asList("More Info"), Screens.texts(page.getWindow().getDecorView()));
		assertTrue(shadowOf(page.webView).getLastLoadData().data.contains("<h2>Hours</h2><p>Call centre: Mon-Fri 8am-8pm, Sat 9am-1pm.</p>"));
		page.findViewById(R.id.back_btn).performClick();
		assertTrue(page.isFinishing());
		contacts.findViewById(R.id.back_btn).performClick();
		assertTrue(contacts.isFinishing());
	}

	/** Closed while its list loads: the load ends without touching the closed screen. */
	@Test
	public void closedWhileLoadingEndsQuietly() {
		// Destroyed right after create, so the task started on create ends after the screen is
		// gone; the test passes once it finishes without throwing.
		Contacts contacts = Robolectric.buildActivity(Contacts.class).create().destroy().get();
		Screens.waitFor(() -> contacts.contactsTask.getStatus() == AsyncTask.Status.FINISHED, 10000);
	}

	/** Without the server: the dialog's button goes back to the main menu. */
	@Test
	public void failedLoadGoesHome() {
		// With the server stopped, the contacts load fails and shows an alert.
		bank.stop();
		Activity contacts = contactUs();
		MoreTest.pressAlertButton();
		assertTrue(contacts.isFinishing());
	}
}
