package com.quararo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.quararo.bank.BankServer;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Base of the tests against the bank stand-in: a fresh one for each test, and what the user does on a screen. */
public abstract class BankScreens {

	/**
	 * Replaced before each test and stopped after it, so no bank state carries between tests.
	 */
	protected BankServer bank;

	@Before
	public void startBank() throws IOException {
		bank = BankServer.start();
	}

	@After
	public void stopBank() {
		bank.stop();
	}

	/** Fills the fields (id, text, id, text, ...), taps the button and returns the screen it opens. */
	static Intent submit(Activity screen, int button, Object... fields) {
		enter(screen, fields);
		screen.findViewById(button).performClick();
		return Screens.nextStarted(screen);
	}

	static void enter(Activity screen, Object... fields) {
		// fields must come in pairs of Integer view id and String text. A trailing id without its
		// text throws.
		for (int i = 0; i < fields.length; i += 2)
			((TextView) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
	}

	/** Waits for an alert (not the progress spinner) and returns it. */
	public static AlertDialog alertShown() {
		Screens.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// ProgressDialog is itself an AlertDialog, so it is excluded here to skip the spinner.
			return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
		}, 10000);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Waits for an alert (not the progress spinner) and returns "title: message". */
	public static String alert() {
		ShadowAlertDialog d = shadowOf(alertShown());
		return d.getTitle() + ": " + d.getMessage();
	}

	/** Whose session the app keeps, as the bank knows it. */
	String sessionUser(Activity screen) {
		// Reads the cookie under the app's own preference names. With none saved, the lookup uses
		// the string "null", as the app does.
		return bank.sessions.get(screen.getSharedPreferences(screen.getString(R.string.Settings), 0)
				.getString(screen.getString(R.string.Login_Cookies), "null"));
	}

	static String name(Intent intent) {
		// Drops everything up to the last dot, so ".MEABottomTabs" and "com.quararo.MEABottomTabs"
		// both give "MEABottomTabs".
		return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
	}
}
