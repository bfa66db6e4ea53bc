/*
 * Tests the splash screen with a BankServer running. The splash shows the bank's title and
 * message, opens MainMenu only after the bank's delay and then finishes. With no active network it
 * shows an alert instead and finishes once the alert's button is tapped.
 */
package com.quararo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The splash screen, against the bank stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuaraRoTest extends BankScreens {

	@Test
	public void showsTheBanksSplashThenOpensTheMenu() {
		long start = System.currentTimeMillis();
		Activity splash = Robolectric.buildActivity(QuaraRo.class).setup().get();
		TextView title = splash.findViewById(R.id.Title);
		// The texts arrive with the bank's reply, which is handled off the main thread, so the
		// test waits for them.
		Screens.waitFor(() -> title.getText().length() > 0, 10000);
		assertEquals("Welcome", title.getText().toString());
		assertEquals("Mobile banking is open. Mind your password.", ((TextView) splash.findViewById(R.id.Message)).getText().toString());
		assertEquals("MainMenu", name(Screens.nextStarted(splash)));
		// the bank's delay (2 s), not the 1 s fallback
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withoutNetworkSaysSoAndDismissCloses() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks the default network inactive before the splash is built, so the splash's network
		// check finds no network.
		shadowOf(network).setDefaultNetworkActive(false);
		Activity splash = Robolectric.buildActivity(QuaraRo.class).setup().get();
		assertEquals("Alert: Wireless network is not available.Please try again later.", alert());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Finishing is waited for, up to a second, because it follows the button click through the
		// main looper.
		Screens.waitFor(splash::isFinishing, 1000);
	}
}
