/*
 * Drives the Bill Pay tab (index 2 of the logged-in tab bar) under Robolectric against a local
 * bank server. It covers the menu, picking a payee and an account, choosing a date on the
 * SelectDate calendar, submitting, listing and deleting scheduled payments, history, and error
 * alerts. open() logs in and sets the tabs field that screen(), tap() and text() read, so it must
 * run first. Loads are asynchronous, so helpers such as payees(), accounts() and calendar() poll
 * with waitFor before they return. Expected days are computed from midnight today with weekends
 * rolled to Monday, and exclude() rewrites the server's excluded-dates table before the login.
 */
package com.quararo.billpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.quararo.BankScreens;
import com.quararo.MEABottomTabs;
import com.quararo.R;
import com.quararo.Screens;
import com.quararo.bank.BankServer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Bill Pay tab, reached through the tab bar as after a login, against the bank stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillPayTest extends BankScreens {

	/**
	 * Tab bar of the current login; open() replaces it, and assertLoggedOff checks that same
	 * instance.
	 */
	MEABottomTabs tabs;

	@Test
	public void menuOpensPayScheduledAndHistory() {
		open("alice");
		assertTrue(Screens.texts(screen().getWindow().getDecorView()).containsAll(Arrays.asList("Pay", "Scheduled", "History")));
		Class<?>[] screens = { Payee.class, ScheduledPay.class, Bill_History.class };
		Activity menu = screen();
		for (int i = 0; i < 3; i++) {
			// tab1 to tab3 on the menu open the screen class at the same index of screens.
			menu.findViewById(new int[] { R.id.tab1, R.id.tab2, R.id.tab3 }[i]).performClick();
			assertEquals(screens[i], screen().getClass());
			// Waits until no loading spinner shows, so going back does not race the screen's load.
			waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
			// Going back from a sub-screen must leave the menu's view showing again.
			BillPayGroup.instance.goBack();
			assertTrue(menu.getWindow().getDecorView().isShown());
		}
	}

	@Test
	public void payeeContinueOpensPaymentForTheChosenPayee() {
		open("alice");
		Payee payee = (Payee) payees();
		// Position 0 is the prompt, so spinner position 2 is Metro Water.
		assertEquals(Arrays.asList("-- Select a Payee --", "City Power & Light", "Metro Water", "Dr. Ann Lee"), Arrays.asList(payee.names));
		payee.payeeSpinner.setSelection(2);
		tap(R.id.continuebtn);
		assertEquals("Metro Water", text(R.id.billaccountname));
	}

	@Test
	public void paymentTakesAccountAndCalendarDateAndPostsIt() {
		// d0 is the first business day from today and d1 the business day after it.
		Calendar d0 = weekday(today()), d1 = weekday(plus(d0, 1));
		exclude(plus(today(), -1), d0);
		open("alice");
		payment(2);
		// a past excluded date, then the first business day: the next business day is filled in
		waitFor(() -> !text(R.id.datevalue).isEmpty());
		// The Payment screen shows dates as dd-MMM-yyyy, unlike the MM/dd/yyyy used in the
		// confirmation and the lists.
		assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(d1.getTime()), text(R.id.datevalue));

		// Position 1 is the second account; Continue returns to Payment with it as the source.
		accounts().setSelection(1);
		tap(R.id.continuebtn);
		assertEquals("Savings ...5678", text(R.id.fromvalue));

		tap(R.id.tab3);
		SelectDate calendar = calendar();
		nextMonth(calendar);
		// plus(..., 0) gives a fresh clone, so changing the month leaves no other Calendar
		// altered.
		Calendar day = plus(today(), 0);
		day.add(Calendar.MONTH, 1);
		// The 10th of next month, rolled to Monday if it is a weekend, lies after both excluded
		// days, so its cell has a click listener.
		day.set(Calendar.DAY_OF_MONTH, 10);
		day = weekday(day);
		cell(calendar, day).performClick();
		// Submit on the calendar confirms the day and returns to Payment, keeping the account
		// chosen earlier.
		tap(R.id.submit);
		assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(day.getTime()), text(R.id.datevalue));
		assertEquals("Savings ...5678", text(R.id.fromvalue));

		((TextView) screen().findViewById(R.id.amountvalue)).setText("12.50");
		tap(R.id.submit);
		String date = new SimpleDateFormat("MM/dd/yyyy").format(day.getTime());
		// The confirmation gives the date as MM/dd/yyyy and the amount as entered, with a dollar
		// sign.
		assertEquals("Bill Payment: Your payment of $12.50 to Metro Water from Savings ...5678 is scheduled for " + date
				+ ". Confirmation number 9003.", alert());
		ok();
		// After OK the group is back on the Bill Pay menu, and the menu's view is showing.
		assertEquals(Billpay.class, screen().getClass());
		assertTrue(screen().getWindow().getDecorView().isShown());
		tap(R.id.tab2);
		// The new payment is a third row after the two already scheduled.
		waitFor(() -> count(R.id.linear_for_schedule) == 3);
		// Each scheduled row has five texts, so indices 10 to 14 are the third row, the new
		// payment.
		assertEquals(Arrays.asList(date, "One Time", "Amount : 12.50", "From : Savings ...5678", "Payee : Metro Water"),
				rows(R.id.linear_for_schedule).subList(10, 15));
	}

	@Test
	public void scheduledPaymentIsDeletedAndTheListShowsWithoutIt() {
		open("alice");
		tap(R.id.tab2);
		waitFor(() -> count(R.id.linear_for_schedule) == 2);
		// The first row's five texts belong to the payment this test deletes.
		assertEquals(Arrays.asList("01/15/2027", "One Time", "Amount : 84.50", "From : Everyday Checking ...1234",
				"Payee : City Power & Light"), rows(R.id.linear_for_schedule).subList(0, 5));
		((ViewGroup) screen().findViewById(R.id.linear_for_schedule)).getChildAt(0).findViewById(R.id.tab1).performClick();
		assertEquals(DeleteSchedule.class, screen().getClass());
		assertEquals("Payee : City Power & Light", text(R.id.row_payee));
		tap(R.id.deleteButton);
		assertEquals("Bill Payment: The payment of $84.50 to City Power & Light scheduled for 01/15/2027 has been deleted.",
				alert());
		ok();
		// Waits both for the list screen to return and for its reload to leave a single row.
		waitFor(() -> screen() instanceof ScheduledPay && count(R.id.linear_for_schedule) == 1);
		// Index 4 is the payee line of the one row left.
		assertEquals("Payee : Metro Water", rows(R.id.linear_for_schedule).get(4));
	}

	@Test
	public void historyListsPastPayments() {
		open("alice");
		tap(R.id.tab3);
		// Three history rows; the first row's four texts are date, amount, status and payee.
		waitFor(() -> count(R.id.linear_for_history) == 3);
		assertEquals(Arrays.asList("11/16/2026", "$79.25", "Status : Paid", "Payee : City Power & Light"),
				rows(R.id.linear_for_history).subList(0, 4));
	}

	@Test
	public void calendarGreysPastWeekendAndExcludedDaysAndMarksToday() {
		// The next business day after today is the only excluded day in this test.
		Calendar excluded = weekday(plus(today(), 1));
		exclude(excluded);
		open("alice");
		payment(1);
		tap(R.id.tab3);
		SelectDate calendar = calendar();
		checkMonth(calendar, today(), excluded);
		// Today's cell is marked by a text color of -1.
		assertEquals(-1, cell(calendar, today()).getCurrentTextColor());
		nextMonth(calendar);
		Calendar next = plus(today(), 0);
		next.add(Calendar.MONTH, 1);
		checkMonth(calendar, next, excluded);
		// The left arrow goes back to the current month; waiting on the label shows the grid has
		// returned.
		calendar.findViewById(R.id.leftsmallarrow).performClick();
		waitFor(() -> calendar.monthLabel.getText().toString().equals(label(today())));
	}

	@Test
	public void missingChoicesAndServerMessagesShowTheirText() {
		open("alice");
		payees();
		// Continue with only the prompt selected is refused with an alert.
		tap(R.id.continuebtn);
		assertEquals("Bill Pay: Please Select A Payee From The List.", alert());
		ok();
		((Payee) screen()).payeeSpinner.setSelection(1);
		tap(R.id.continuebtn);
		waitFor(() -> !text(R.id.datevalue).isEmpty());
		// Continuing the picker unchanged keeps position 0, the first account.
		accounts();
		tap(R.id.continuebtn);
		assertEquals("Everyday Checking ...1234", text(R.id.fromvalue));
		// Back on the account picker undoes the choice
		accounts();
		tap(R.id.back_btn);
		assertEquals("Select Account", text(R.id.fromvalue));
		((TextView) screen().findViewById(R.id.amountvalue)).setText("5");
		// An amount alone, with no account chosen, fails the required-values check.
		tap(R.id.submit);
		assertEquals("Bill Pay Error: All values Except Description are Required.", alert());

		// carol has no payees, so Pay on the menu gives an alert instead of a payee list.
		open("carol");
		tap(R.id.tab1);
		assertEquals("Bill Pay: You have no payees set up for Bill Pay. Add a payee at online banking.", alert());
	}

	@Test
	public void lostSessionAndLogOffEndTheTabs() {
		open("alice");
		// With the server's sessions cleared, the History request fails; OK on the alert then logs
		// off.
		bank.sessions.clear();
		tap(R.id.tab3);
		assertEquals(": Login Failure", alert());
		ok();
		assertLoggedOff();
		open("alice");
		tap(R.id.logoff_btn);
		assertLoggedOff();
	}

	@Test
	public void backOnTheMenuAloneEndsTheGroup() {
		open("alice");
		// With only the menu open, going back finishes the whole tab bar.
		BillPayGroup.instance.goBack();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void payeeReplyWithAnotherNextActionTakesTheLoadingDialogDown() {
		// GetPayees now replies with a SessionTimeout nextAction; the test requires only that the
		// loading dialog closes and Payee stays in the tab.
		bank.on("GetPayees", call -> BankServer.el("nextAction", "SessionTimeout"));
		open("alice");
		tap(R.id.tab1);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Payee.class, screen().getClass());
	}

	@Test
	public void excludedDatesOutOfOrderAreAllSkipped() {
		// Three consecutive business days; d1 and d0 are excluded in reverse order, and both must
		// be skipped, giving d2.
		Calendar d0 = weekday(today()), d1 = weekday(plus(d0, 1)), d2 = weekday(plus(d1, 1));
		exclude(d1, d0);
		open("alice");
		payment(2);
		waitFor(() -> !text(R.id.datevalue).isEmpty());
		assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(d2.getTime()), text(R.id.datevalue));
	}

	@Test
	public void noExcludedDatesGiveTheFirstBusinessDay() {
		// With an empty excluded table, the first business day from today is filled in.
		exclude();
		open("alice");
		payment(2);
		waitFor(() -> !text(R.id.datevalue).isEmpty());
		assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(weekday(today()).getTime()), text(R.id.datevalue));
	}

	// ---- what the user does

	void open(String user) {
		// Logs in and switches to tab 2, so the Bill Pay menu becomes the tab's screen.
		tabs = Screens.tabs(bank, user);
		tabs.getTabHost().setCurrentTab(2);
	}

	/**
	 * Read on each call, because navigation replaces the activity hosted in the tab.
	 */
	Activity screen() {
		return Screens.inTab(tabs);
	}

	void tap(int id) {
		screen().findViewById(id).performClick();
	}

	String text(int id) {
		return ((TextView) screen().findViewById(id)).getText().toString();
	}

	Activity payees() {
		tap(R.id.tab1);
		// names stays null until the payee list has loaded.
		waitFor(() -> ((Payee) screen()).names != null);
		return screen();
	}

	/** Opens Payment for the payee at that spinner position. */
	void payment(int payee) {
		((Payee) payees()).payeeSpinner.setSelection(payee);
		tap(R.id.continuebtn);
	}

	/** Opens the account picker from Payment. */
	Spinner accounts() {
		tap(R.id.tab2);
		// The spinner holding both accounts means the account list has loaded.
		waitFor(() -> ((Spinner) screen().findViewById(R.id.spinner)).getCount() == 2);
		return (Spinner) screen().findViewById(R.id.spinner);
	}

	SelectDate calendar() {
		SelectDate calendar = (SelectDate) screen();
		// The grid is ready only when it has exactly cellCount children; before that, cell() could
		// index missing days.
		waitFor(() -> calendar.dayGridView != null && calendar.dayGridView.getChildCount() == calendar.cellCount);
		return calendar;
	}

	void nextMonth(SelectDate calendar) {
		Calendar next = plus(today(), 0);
		next.add(Calendar.MONTH, 1);
		calendar.findViewById(R.id.rightsmallarrow).performClick();
		// Waits for both next month's label and a full grid, so cell() reads the new month's days.
		waitFor(() -> calendar.monthLabel.getText().toString().equals(label(next))
				&& calendar.dayGridView.getChildCount() == calendar.cellCount);
	}

	/** The grid's button for that day of the shown month (the grid's weeks start on Monday). */
	static TextView cell(SelectDate calendar, Calendar day) {
		// first is the 1st of the same month: day plus (1 - day of month).
		Calendar first = plus(day, 1 - day.get(Calendar.DAY_OF_MONTH));
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7; (d + 5) % 7 maps Monday to 0 and Sunday to
		// 6. For example, a month starting on Wednesday (4) gives column 2, so the 10th is child 2
		// + 10 - 1 = 11.
		int column = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		return (TextView) calendar.dayGridView.getChildAt(column + day.get(Calendar.DAY_OF_MONTH) - 1);
	}

	/** Only business days from today on that the bank doesn't exclude can be chosen. */
	static void checkMonth(SelectDate calendar, Calendar month, Calendar excluded) {
		assertEquals(label(month), calendar.monthLabel.getText().toString());
		for (int d = 1; d <= SelectDate.DAYS_IN_MONTH[month.get(Calendar.MONTH)]; d++) {
			// Moves to the d-th day of the month by adding the difference from month's own day of
			// month.
			Calendar day = plus(month, d - month.get(Calendar.DAY_OF_MONTH));
			int weekday = day.get(Calendar.DAY_OF_WEEK);
			// A day is open when it is not before midnight today, not a weekend and not the
			// excluded day; equals compares full Calendars, so all of them come from the zero-time
			// today().
			boolean open = !day.before(today()) && weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY
					&& !day.equals(excluded);
			TextView cell = cell(calendar, day);
			assertEquals(String.valueOf(d), cell.getText().toString());
			// Open days must have a click listener and closed days none; the message names the day
			// that fails.
			assertEquals(label(day) + " " + d, open, cell.hasOnClickListeners());
		}
	}

	/** The rows' texts under a list layout. */
	List<String> rows(int list) {
		return Screens.texts(screen().findViewById(list));
	}

	int count(int list) {
		ViewGroup rows = (ViewGroup) screen().findViewById(list);
		// -1 while the list layout is not on the current screen yet, so waitFor keeps polling
		// instead of failing on null.
		return rows == null ? -1 : rows.getChildCount();
	}

	static void waitFor(java.util.function.BooleanSupplier condition) {
		Screens.waitFor(condition, 10000);
	}

	static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	void assertLoggedOff() {
		assertTrue(tabs.isFinishing());
		// Log-off stores the text "null"; the "" default keeps a missing key from passing.
		assertEquals("null", tabs.getSharedPreferences(tabs.getString(R.string.Settings), 0)
				.getString(tabs.getString(R.string.Login_Cookies), ""));
	}

	// ---- dates

	static Calendar today() {
		// Midnight today, so day comparisons and equals ignore the time of day.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	static Calendar plus(Calendar day, int days) {
		// Works on a clone, so the caller's Calendar is left as it was.
		Calendar c = (Calendar) day.clone();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	/** The day itself, or the Monday after it when it falls on a weekend. */
	static Calendar weekday(Calendar day) {
		Calendar c = (Calendar) day.clone();
		while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
			c.add(Calendar.DAY_OF_MONTH, 1);
		return c;
	}

	static String label(Calendar month) {
		return new SimpleDateFormat("MMMM yyyy").format(month.getTime());
	}

	/** The bank's excluded dates become these. */
	void exclude(Calendar... days) {
		List<String[]> rows = bank.data.rows("excluded");
		// Replaces the table's rows in place; each row holds year, month and day as strings, with
		// Calendar's zero-based month raised by one.
		rows.clear();
		for (Calendar d : days)
			rows.add(new String[] { String.valueOf(d.get(Calendar.YEAR)), String.valueOf(d.get(Calendar.MONTH) + 1),
					String.valueOf(d.get(Calendar.DAY_OF_MONTH)) });
	}
}
