/*
 * Runs with no BankServer: the splash must fall back to MainMenu after at least a second and then
 * finish, and the menu's three buttons must start UserID, Locations and Contacts.
 */
package com.quararo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quararo.more.Contacts;
import com.quararo.more.Locations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void splashFallsBackToTheMenuWithNoServer() {
		Activity splash = Robolectric.buildActivity(QuaraRo.class).setup().get();
		// Timing starts after setup, so the bound covers only the wait for the next screen.
		long start = System.currentTimeMillis();
		Intent next = Screens.nextStarted(splash);
		assertTrue(System.currentTimeMillis() - start >= 1000);
		assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		Activity menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		assertEquals(UserID.class.getName(), clicked(menu, R.id.logon));
		assertEquals(Locations.class.getName(), clicked(menu, R.id.findATM));
		assertEquals(Contacts.class.getName(), clicked(menu, R.id.contact));
	}

	private static String clicked(Activity menu, int id) {
		menu.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each click's intent is read on
		// its own.
		return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
	}
}
