/*
 * Tests the More tab after logging in the test user with Screens.tabs. Helpers switch to tab 3 and
 * wait for a list's parent to become visible, then tap rows by index. They also press the latest
 * real alert and read the stored login cookie. The tests cover the option list and the screens it
 * opens, the contacts page's dial and info rows, log-off, back on the first screen, and the
 * log-off forced when loads fail. Row indices count only list rows, not the "More" title the tab
 * also shows.
 */
package com.quararo.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quararo.BankScreens;
import com.quararo.MEABottomTabs;
import com.quararo.R;
import com.quararo.Screens;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The More tab after a login (alice): the bank-info options, their pages, contacts, back and log off. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends BankScreens {

	/**
	 * The tab bar is rebuilt with a new login before each test.
	 */
	MEABottomTabs tabs;

	@Before
	public void start() throws Exception {
		tabs = Screens.tabs(bank, "alice");
	}

	/** The screen in the tab, once its list (options, contacts) shows. */
	private Activity shown(int listId) {
		Activity screen = Screens.inTab(tabs);
		// Waits up to 10000 ms for the list's parent to show, since the list is filled only after
		// its load finishes.
		Screens.waitFor(() -> ((View) screen.findViewById(listId).getParent()).getVisibility() == View.VISIBLE, 10000);
		return screen;
	}

	private Activity more() {
		// Tab index 3 is the More tab.
		tabs.getTabHost().setCurrentTab(3);
		return shown(R.id.linear_for_more);
	}

	/** Taps the clickable part of row i of a list. */
	static void tap(Activity screen, int listId, int i) {
		View row = ((ViewGroup) screen.findViewById(listId)).getChildAt(i);
		(row.findViewById(R.id.tab1) != null ? row.findViewById(R.id.tab1) : row.findViewById(R.id.tab)).performClick();
	}

	/** Waits for the alert (not the spinner) and presses its button. */
	static void pressAlertButton() {
		// A ProgressDialog is also an AlertDialog, so the wait skips past the loading spinner to
		// the real alert.
		Screens.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the button's effects, such as finishing the tabs, happen
		// before the caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String cookie() {
		// Reads Login_Cookies from the "Settings" preferences, with null when unset. After log-off
		// the tests expect the text "null" stored there.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).getString("Login_Cookies", null);
	}

	@Test
	public void optionsOpenTheirScreens() {
		Activity more = more();
		// The tab shows the "More" title and four options, so option row 0 is Find Bank/ATM, 1
		// Contact Us, 2 Privacy Policy.
		List<String> options = Arrays.asList("More", "Find Bank/ATM", "Contact Us", "Privacy Policy", "Rates");
		assertEquals(options, Screens.texts(tabs.getTabHost().getCurrentView()));
		tap(more, R.id.linear_for_more, 1);
		Activity contacts = shown(R.id.linear_from_contact);
		assertEquals(Contacts.class, contacts.getClass());
		// Back from Contacts must show the same options again.
		contacts.findViewById(R.id.back_btn).performClick();
		assertEquals(options, Screens.texts(tabs.getTabHost().getCurrentView()));
		tap(more, R.id.linear_for_more, 0);
		assertEquals(Locations.class, Screens.inTab(tabs).getClass());
	}

	@Test
	public void optionPageShowsDecoded() {
		tap(more(), R.id.linear_for_more, 2);
		LoadingWebView page = (LoadingWebView) Screens.inTab(tabs);
		// The page is loaded asynchronously, so the test waits until the web view has received
		// data.
		Screens.waitFor(() -> shadowOf(page.webView).getLastLoadData() != null, 10000);
		assertEquals(Arrays.asList("Privacy Policy"), Screens.texts(page.getWindow().getDecorView()));
		// The loaded HTML must contain the policy as decoded markup.
		assertTrue(shadowOf(page.webView).getLastLoadData().data.contains("<h2>Privacy Policy</h2><p>We never sell or share your personal data.</p>"));
	}

	@Test
	public void contactsDialAndLogOff() {
		tap(more(), R.id.linear_for_more, 1);
		Activity contacts = shown(R.id.linear_from_contact);
		assertEquals(ContactsTest.SHOWN, Screens.texts(contacts.getWindow().getDecorView()));
		// Contact row 1 places a call to its number with ACTION_CALL.
		tap(contacts, R.id.linear_from_contact, 1);
		Intent call = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:8005550122", call.getAction() + " " + call.getData());
		// Contact row 3 opens the "More Info" page in the same tab, whose log-off button finishes
		// the tabs and clears the cookie.
		tap(contacts, R.id.linear_from_contact, 3);
		LoadingWebView page = (LoadingWebView) Screens.inTab(tabs);
		Screens.waitFor(() -> shadowOf(page.webView).getLastLoadData() != null, 10000);
		assertEquals(Arrays.asList("More Info"), Screens.texts(page.getWindow().getDecorView()));
		assertTrue(shadowOf(page.webView).getLastLoadData().data.contains("<h2>Hours</h2>"));
		page.findViewById(R.id.logoff_btn).performClick();
		assertTrue(tabs.isFinishing());
		assertEquals("null", cookie());
	}

	/** Back with only the first screen in the group: the group finishes (the tab bar with it). */
	@Test
	public void backOnTheFirstScreenFinishes() {
		more();
		// MoreGroup.current is the group shown now. With only its first screen, goBack finishes
		// it, and the tab bar with it.
		MoreGroup.current.goBack();
		assertTrue(tabs.isFinishing());
	}

	/** A failed load in the tab: its dialog's button logs off (the tab bar ends and the session with it). */
	@Test
	public void failedLoadsLogOff() {
		Activity more = more();
		// Stops the server so that the Contact Us load fails.
		bank.stop();
		tap(more, R.id.linear_for_more, 1);
		pressAlertButton();
		assertTrue(tabs.isFinishing());
		assertEquals("null", cookie());
		// Clears the recorded dialogs so the next wait cannot match the alert just pressed.
		ShadowAlertDialog.reset();
		tabs = Screens.tabs(bank, "alice");
		// The first load of the More tab fails the same way and must log off too.
		tabs.getTabHost().setCurrentTab(3);
		pressAlertButton();
		assertTrue(tabs.isFinishing());
		assertEquals("null", cookie());
	}
}
