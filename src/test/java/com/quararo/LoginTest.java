/*
 * Tests the single-screen Login against a fresh BankServer. A correct user ID and password open
 * the tabs and tie the session to that user, and a cancelled result from the tabs finishes the
 * screen. Empty or wrong input shows an alert, the remember switch carries over into new
 * instances, and the home button leaves the screen.
 */
package com.quararo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The single-screen login (Login), against the bank stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends BankScreens {

	private static Activity login() {
		return Robolectric.buildActivity(Login.class).setup().get();
	}

	@Test
	public void rightUserIdAndPasswordOpenTheTabs() {
		Activity login = login();
		Intent tabs = submit(login, R.id.login, R.id.username_Value, "alice", R.id.password_Value, "alice123");
		assertEquals("MEABottomTabs", name(tabs));
		assertEquals("alice", sessionUser(login));
		// a log off closes the tabs: the login screen closes too, back to the main menu
		shadowOf(login).receiveResult(tabs, Activity.RESULT_CANCELED, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void emptyFieldOrWrongPasswordSaysWhy() {
		Activity login = login();
		enter(login, R.id.username_Value, "alice");
		login.findViewById(R.id.login).performClick();
		assertEquals("Login Error: Enter User ID and/or Password.", alert());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The first alert was closed above so that the next alert() call cannot return it; the ID
		// is still filled in, and only a wrong password is added.
		enter(login, R.id.password_Value, "alice12");
		login.findViewById(R.id.login).performClick();
		assertEquals("Login Error: The User ID or Password you entered is incorrect.", alert());
		assertEquals(null, sessionUser(login));
	}

	@Test
	public void rememberSwitchKeepsOrClearsTheUserId() {
		Activity login = login();
		enter(login, R.id.username_Value, "alice");
		login.findViewById(R.id.off).performClick();
		// A new instance shows the ID that was kept after tapping off.
		Activity again = login();
		assertEquals("alice", ((TextView) again.findViewById(R.id.username_Value)).getText().toString());
		again.findViewById(R.id.on).performClick();
		// After tapping on, yet another instance starts with an empty field.
		assertEquals("", ((TextView) login().findViewById(R.id.username_Value)).getText().toString());
	}

	@Test
	public void homeButtonLeavesForTheMenu() {
		Activity login = login();
		login.findViewById(R.id.home_btn).performClick();
		assertTrue(login.isFinishing());
	}
}
