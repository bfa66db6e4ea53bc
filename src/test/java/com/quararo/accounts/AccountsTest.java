/*
 * Drives the Accounts tab of a logged-in tab bar under Robolectric against a local bank server. It
 * checks the account list, the Info, Transactions, Snapshot and check-image screens each row
 * opens, and how failed requests and log-offs end the session. Each test logs in through list() or
 * Screens.tabs, which sets the shared tabs field that every helper reads, so that call must come
 * first. shown() then polls until the tab hosts the wanted screen with no progress spinner up, so
 * taps and asserts only run on a loaded screen. Alerts are read and dismissed by answer(), and
 * assertLoggedOff checks both the stored cookie and the finishing tab bar.
 */
package com.quararo.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quararo.BankScreens;
import com.quararo.MEABottomTabs;
import com.quararo.R;
import com.quararo.Screens;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The Accounts tab after a login, against the bank stand-in (alice's accounts 101-103). */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends BankScreens {

	/**
	 * Tab bar of the current login; list() or a test assigns it, and shown(), assertLoggedOff and
	 * the tests read it, so it must be set before any of them run.
	 */
	private MEABottomTabs tabs;

	/** Logs alice in (the tab bar opens on Accounts) and returns the loaded account list. */
	private Accounts list() {
		tabs = Screens.tabs(bank, "alice");
		return shown(Accounts.class);
	}

	/** Waits until the Accounts tab shows a screen of that type and no spinner. */
	private <T extends Activity> T shown(Class<T> type) {
		// Both parts must hold in the same poll: the tab's screen is of the wanted type and the
		// latest dialog is not a ProgressDialog still showing, so a screen whose load is running
		// is not returned.
		Screens.waitFor(() -> type.isInstance(Screens.inTab(tabs)) && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& ShadowDialog.getLatestDialog().isShowing()), 10000);
		// The screen is read again here because the polling condition only yields a boolean.
		return type.cast(Screens.inTab(tabs));
	}

	/** Taps a part of the n-th row of a list. */
	private static void tap(Activity screen, int list, int row, int part) {
		((ViewGroup) screen.findViewById(list)).getChildAt(row).findViewById(part).performClick();
	}

	/**
	 * Every text under the window's root view, in the order Screens.texts gives, trimmed so
	 * padding spaces in labels don't break the list comparisons.
	 */
	private static List<String> texts(Activity screen) {
		List<String> out = new ArrayList<String>();
		for (String s : Screens.texts(screen.getWindow().getDecorView()))
			out.add(s.trim());
		return out;
	}

	/** Waits for an alert, taps its button and returns its message. */
	private static String answer() {
		AlertDialog d = alertShown();
		String message = String.valueOf(shadowOf(d).getMessage());
		// The message is read before the tap, because the positive button runs the dialog's
		// handler, which in these tests logs off and finishes the screens.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper's pending work so the handler's effects, such as the tab bar
		// finishing, are visible to the caller's asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	/**
	 * The login cookie as the app keeps it in the "Settings" preferences; null only when the key
	 * was never written.
	 */
	private static String cookie() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).getString("Login_Cookies", null);
	}

	private void assertLoggedOff() {
		// Log-off leaves the literal text "null" in the preference, so the string is compared; a
		// removed key would give a null reference and fail here.
		assertEquals("null", cookie());
		assertTrue(tabs.isFinishing());
	}

	/**
	 * Base64 of a file under stubs/bank/data, so the image data the screens receive can be matched
	 * as plain strings.
	 */
	private static String png(String name) throws IOException {
		return Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/bank/data", name)));
	}

	@Test
	public void accountListShowsBalancesAndBannerAndEachRowOpensItsScreens() {
		Accounts list = list();
		// Three accounts, each with its balance and three links, then the banner; the loan's
		// negative balance is shown as -$8,420.00.
		List<String> shown = Arrays.asList("Accounts", "Everyday Checking ...1234", "Balance : $1,250.00", "Info", "Transactions",
				"Snapshot", "Savings ...5678", "Balance : $5,300.00", "Info", "Transactions", "Snapshot", "Auto Loan ...9012",
				"Balance : -$8,420.00", "Info", "Transactions", "Snapshot", "Balances include pending transactions.");
		assertEquals(shown, texts(list));
		// back from the background the screen starts again and reloads: still each account once
		ReflectionHelpers.callInstanceMethod(list, "onStart");
		shown(Accounts.class);
		assertEquals(shown, texts(list));
		// Parallel arrays: the i-th link of a row must open the i-th screen class.
		int[] parts = { R.id.tab1, R.id.tab2, R.id.tab3 };
		Class<?>[] opens = { Info.class, Transaction.class, Mobile_Snapshot.class };
		for (int i = 0; i < parts.length; i++) {
			// Row 1 is the second account, so every screen it opens must carry AccountIndex "102".
			tap(list, R.id.linear_account, 1, parts[i]);
			Activity screen = shown(opens[i].asSubclass(Activity.class));
			assertEquals("102", screen.getIntent().getStringExtra("AccountIndex"));
			// Back returns the tab to the list, so the next link is tapped on the same list
			// screen.
			screen.findViewById(R.id.back_btn).performClick();
		}
	}

	@Test
	public void aUserWithNoAccountsIsToldTheRequestFailed() {
		// Drops every account row owned by alice, so the login sees an empty account list.
		bank.data.rows("account").removeIf(a -> a[0].equals("alice"));
		tabs = Screens.tabs(bank, "alice");
		// An empty list is reported with the generic failure text, and dismissing it logs off.
		assertEquals("Request Failed! Please Try Again.", answer());
		assertLoggedOff();
	}

	@Test
	public void goingBackFromTheAccountListClosesTheTabs() {
		list();
		// With only the list open, going back closes the whole tab bar rather than a sub-screen.
		AccountsGroup.instance.goBack();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void infoThatCannotReachTheBankClosesItsSpinnerAndSaysSo() {
		Accounts list = list();
		// The server stops after the list has loaded, so only the Info request fails.
		bank.stop();
		tap(list, R.id.linear_account, 0, R.id.tab1);
		// The message is read without dismissing, so Info is still in the tab for the spinner
		// check that follows.
		String message = String.valueOf(shadowOf(alertShown()).getMessage());
		assertFalse(((Info) Screens.inTab(tabs)).progressDialog.isShowing());
		assertTrue(message.startsWith("Wireless network is not available."));
	}

	@Test
	public void infoShowsTheDetailsAsLabelAndValueRows() {
		tap(list(), R.id.linear_account, 0, R.id.tab1);
		Info info = shown(Info.class);
		// Label and value rows alternate after the title and the account name.
		List<String> shown = Arrays.asList("Account Details", "Everyday Checking ...1234", "Account Type", "Checking",
				"Current Balance", "$1,250.00", "Available Balance", "$1,200.00", "Account Number", "****1234", "Opened",
				"01/15/2015", "Interest Rate", "0.10%");
		assertEquals(shown, texts(info));
		// A second onStart reloads the details; the same list afterwards shows the rows were
		// replaced, not appended.
		ReflectionHelpers.callInstanceMethod(info, "onStart");
		shown(Info.class);
		assertEquals(shown, texts(info));
	}

	@Test
	public void transactionsShowNewestFirstAndARowWithAnImageOpensIt() throws IOException {
		Accounts list = list();
		tap(list, R.id.linear_account, 0, R.id.tab2);
		Transaction transactions = shown(Transaction.class);
		List<String> shown = texts(transactions);
		// Newest first; each row gives amount, date and description.
		assertEquals(Arrays.asList("Transactions", "$60.00", "03/20/2024", "ATM WITHDRAWAL"), shown.subList(0, 4));
		// Five three-text rows fill indices 1 to 15, so the sixth row (index 5), the 1002 check,
		// starts at 16 and adds a Chk/Ref line.
		assertEquals(Arrays.asList("$300.00", "03/08/2024", "CHECK 1002", "Chk/Ref # :1002"), shown.subList(16, 20));
		// Row 0 has no image, so tapping it leaves the same Transaction screen in the tab.
		tap(transactions, R.id.transaction_layout, 0, R.id.tab1);
		assertSame(transactions, shown(Transaction.class));
		// Row 5 is the check, whose tap opens TransactionImage with the front image in its Data
		// extra.
		tap(transactions, R.id.transaction_layout, 5, R.id.tab1);
		TransactionImage image = shown(TransactionImage.class);
		assertEquals(png("check_front.png"), image.getIntent().getStringExtra("Data"));
		image.findViewById(R.id.back_btn).performClick();
		transactions.findViewById(R.id.back_btn).performClick();
		// After both backs the tab's content holds the list's own decor view again, so the first
		// Accounts screen is reused rather than rebuilt.
		assertSame(list.getWindow().getDecorView(),
				((ViewGroup) tabs.getCurrentActivity().findViewById(android.R.id.content)).getChildAt(0));
	}

	@Test
	public void checkImageShowsTheFrontAndTheFlipButtonTurnsIt() throws IOException {
		tap(list(), R.id.linear_account, 0, R.id.tab3);
		// Row 1 of the Snapshot deposits list is a row with a check image.
		tap(shown(Mobile_Snapshot.class), R.id.linear_deposite, 1, R.id.tab1);
		TransactionImage image = shown(TransactionImage.class);
		WebView web = (WebView) image.findViewById(R.id.transwebview);
		// Each tap of the flip control swaps sides, so the loaded image alternates front, back,
		// front.
		String[] sides = { png("check_front.png"), png("check_back.png"), png("check_front.png") };
		for (String side : sides) {
			// Matching up to the closing quote makes the whole base64 value, not just a prefix,
			// the image source.
			assertTrue(shadowOf(web).getLastLoadData().data.contains("base64," + side + "\""));
			// The flip control has the logoff_btn id; here it only flips, as the session still
			// held on the server after the loop shows.
			image.findViewById(R.id.logoff_btn).performClick();
		}
		assertTrue(bank.sessions.containsKey(cookie()));
	}

	@Test
	public void snapshotShowsBalancesAndUpToFiveWithdrawalsAndDeposits() {
		tap(list(), R.id.linear_account, 0, R.id.tab3);
		// With this data, five withdrawals and three deposits are listed, newest first in each
		// list.
		assertEquals(Arrays.asList("Snapshot", "Current Balance :  $1,250.00", "Available Funds :  $1,200.00",
				"Recent Transactions", "Withdrawals",
				"$60.00", "03/20/2024", "ATM WITHDRAWAL", "$1,800.00", "03/18/2024", "RENT PAYMENT", "$4.75", "03/11/2024",
				"COFFEE HOUSE", "$300.00", "03/08/2024", "CHECK 1002", "Chk/Ref # :1002", "$112.00", "03/06/2024",
				"ELECTRIC COMPANY", "Deposits", "$2,500.00", "03/15/2024", "PAYROLL DEPOSIT", "$40.00", "03/12/2024",
				"MOBILE CHECK DEPOSIT", "$2,500.00", "03/01/2024", "PAYROLL DEPOSIT"), texts(shown(Mobile_Snapshot.class)));
	}

	@Test
	public void logOffFromEachAccountsScreenEndsTheSessionAndClosesTheTabs() {
		// 0 means staying on the list itself; the other ids open Info, Transactions and Snapshot
		// from row 0.
		for (int part : new int[] { 0, R.id.tab1, R.id.tab2, R.id.tab3 }) {
			// Logs in again on each pass because the previous log-off finished the tab bar.
			Activity screen = list();
			if (part != 0) {
				tap(screen, R.id.linear_account, 0, part);
				// Activity.class accepts whichever screen the link opened.
				screen = shown(Activity.class);
			}
			screen.findViewById(R.id.logoff_btn).performClick();
			assertLoggedOff();
		}
	}

	@Test
	public void lostSessionSaysSoAndLogsOff() {
		// An unknown cookie is stored, and the tab bar is then started directly, without a login.
		RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit().putString("Login_Cookies", "expired").commit();
		tabs = Robolectric.buildActivity(MEABottomTabs.class).setup().get();
		// The server rejects that cookie, and dismissing the alert logs off.
		assertEquals("Session Expired", answer());
		assertLoggedOff();
		for (int part : new int[] { R.id.tab1, R.id.tab3 }) {
			Accounts list = list();
			// Clearing the server's sessions after the list loads makes the Info and Snapshot
			// requests fail with Login Failure.
			bank.sessions.clear();
			tap(list, R.id.linear_account, 0, part);
			assertEquals("Login Failure", answer());
			assertLoggedOff();
		}
	}

	@Test
	public void checkImageErrorsShowAnAlertThatLogsOff() {
		tap(list(), R.id.linear_account, 0, R.id.tab2);
		Transaction transactions = shown(Transaction.class);
		// The check-image request now gets back a bare Login/nextAction body, which the screen
		// reports as the generic failure.
		bank.on("GetCheckImageData", call -> "<Login><nextAction>");
		tap(transactions, R.id.transaction_layout, 5, R.id.tab1);
		assertEquals("Request Failed! Please Try Again.", answer());
		assertLoggedOff();
		// an image screen opened without its image
		AccountsGroup.instance.openSubActivity("Image", new Intent(list(), TransactionImage.class));
		// Only the log-off on dismissal is checked here, not the alert's text.
		answer();
		assertLoggedOff();
	}
}
