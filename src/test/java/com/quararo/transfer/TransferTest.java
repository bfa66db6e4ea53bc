/*
 * Drives the Transfer tab after a test-user login through its account pickers, form and alerts,
 * checking both the screens and the rows stored in bank.data. It then feeds indented SOAP replies
 * straight to the three reply handlers. Each test starts from openTransferTab, which logs in fresh
 * and selects tab 1. list, choose and transfer act on whatever screen the tab shows now, so they
 * must run in the order a user would tap. alertOk waits for the next real alert and dismisses it,
 * which the following step relies on.
 */
package com.quararo.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.quararo.BankScreens;
import com.quararo.MEABottomTabs;
import com.quararo.R;
import com.quararo.Screens;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/** The Transfer tab as alice uses it after a login, against the bank stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest extends BankScreens {

	/**
	 * The spinner labels of the user's two accounts, index 101 and index 102 in bank.data.
	 */
	private static final String CHECKING = "Everyday Checking ...1234", SAVINGS = "Savings ...5678";

	private MEABottomTabs tabs;

	@Before
	public void openTransferTab() throws Exception {
		// A new login and tab bar for each test, so no choice carries over.
		tabs = Screens.tabs(bank, "alice");
		// Tab index 1 is Transfer.
		tabs.getTabHost().setCurrentTab(1);
	}

	/** What the Transfer tab shows. */
	private List<String> shown() {
		return Screens.texts(tabs.getTabHost().getCurrentView());
	}

	/** Taps a row of the Transfer screen and returns the account list it opens, once loaded. */
	private Activity list(int row) {
		Screens.inTab(tabs).findViewById(row).performClick();
		Activity list = Screens.inTab(tabs);
		// The continue button shows only once the account list has loaded, so its visibility is
		// the signal to proceed.
		Screens.waitFor(() -> list.findViewById(R.id.continuebtn).getVisibility() == View.VISIBLE, 10000);
		return list;
	}

	private static List<String> names(Activity list) {
		Spinner spinner = (Spinner) list.findViewById(R.id.spinner);
		List<String> names = new ArrayList<String>();
		// Reads every spinner entry by position, giving the labels in the order offered.
		for (int i = 0; i < spinner.getCount(); i++)
			names.add((String) spinner.getItemAtPosition(i));
		return names;
	}

	private void choose(int row, String name) {
		Activity list = list(row);
		((Spinner) list.findViewById(R.id.spinner)).setSelection(names(list).indexOf(name));
		list.findViewById(R.id.continuebtn).performClick();
	}

	private void transfer(String amount) {
		((TextView) Screens.inTab(tabs).findViewById(R.id.amountvalue)).setText(amount);
		Screens.inTab(tabs).findViewById(R.id.transferButton).performClick();
	}

	/** Waits for an alert (not the progress spinner), returns "title: message" and taps its button. */
	private static String alertOk() {
		// Waits until the latest dialog is a showing AlertDialog that is not the ProgressDialog
		// spinner, which is also an AlertDialog.
		Screens.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
		}, 10000);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ShadowAlertDialog d = shadowOf(dialog);
		// Combines title and message as "title: message" so one assertion checks both.
		String text = d.getTitle() + ": " + d.getMessage();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so whatever the button starts, such as a fresh form, is in place
		// on return.
		shadowOf(Looper.getMainLooper()).idle();
		return text;
	}

	@Test
	public void fromAccountChosenShowsOnTransfer() {
		Activity list = list(R.id.transferfrom_layout);
		assertSame(TransferFrom.class, list.getClass());
		// Both accounts are offered as sources.
		assertEquals(Arrays.asList(CHECKING, SAVINGS), names(list));
		((Spinner) list.findViewById(R.id.spinner)).setSelection(1);
		list.findViewById(R.id.continuebtn).performClick();
		assertSame(Transfer.class, Screens.inTab(tabs).getClass());
		assertTrue(shown().toString(), shown().contains(SAVINGS));
	}

	@Test
	public void toAccountOfferedAfterFromAndShown() {
		// Tapping To before any From is chosen leaves the Transfer form in place.
		Screens.inTab(tabs).findViewById(R.id.transferto_layout).performClick();
		assertSame(Transfer.class, Screens.inTab(tabs).getClass());
		choose(R.id.transferfrom_layout, CHECKING);
		Activity list = list(R.id.transferto_layout);
		assertSame(TransferTo.class, list.getClass());
		// With CHECKING as source, the To list offers only the other account.
		assertEquals(Arrays.asList(SAVINGS), names(list));
		list.findViewById(R.id.continuebtn).performClick();
		assertTrue(shown().toString(), shown().containsAll(Arrays.asList(CHECKING, SAVINGS)));
	}

	@Test
	public void transferMovesTheAmountAndOkStartsAFreshForm() {
		choose(R.id.transferfrom_layout, CHECKING);
		choose(R.id.transferto_layout, SAVINGS);
		Activity form = Screens.inTab(tabs);
		// Amounts are stored in cents, so $25.50 is 2550. Account 101 falls from 125000|120000 to
		// 122450|117450, and 102 rises by 2550 on both figures to 532550|532550.
		transfer("25.50");
		assertEquals("Transfers: Transfer of $25.50 from " + CHECKING + " to " + SAVINGS
				+ " is complete. Confirmation number 1001.", alertOk());
		assertEquals("122450|117450", balances("101"));
		assertEquals("532550|532550", balances("102"));
		// The source gets a debit and the target a credit, each described with the other account's
		// label.
		assertEquals("Transfer to " + SAVINGS + "|2550|", last("101"));
		assertEquals("Transfer from " + CHECKING + "||2550", last("102"));
		// The OK button replaces the form with a new one that has no accounts chosen and an empty
		// amount.
		assertNotSame(form, Screens.inTab(tabs));
		assertTrue(shown().toString(), shown().containsAll(Arrays.asList("Select From Account", "Select To Account")));
		assertEquals("", ((TextView) Screens.inTab(tabs).findViewById(R.id.amountvalue)).getText().toString());
	}

	private String balances(String index) {
		// Finds the account whose column 1 holds the index. Columns 4 and 5 hold the current and
		// available balance in cents.
		String[] a = bank.data.find("account", 1, index);
		return a[4] + "|" + a[5];
	}

	/** The account's latest transaction: description|debit|credit. */
	private String last(String index) {
		// Transfers append transaction rows, so the last row for the index is the newest.
		List<String[]> txns = bank.data.all("txn", 0, index);
		String[] t = txns.get(txns.size() - 1);
		return t[3] + "|" + t[4] + "|" + t[5];
	}

	@Test
	public void missingValueIsRefusedAndToEqualToFromIsCleared() {
		// With neither account chosen, an amount alone is refused.
		transfer("10");
		assertEquals("Transfers: All Values Are Required.", alertOk());
		choose(R.id.transferfrom_layout, CHECKING);
		choose(R.id.transferto_layout, SAVINGS);
		// With both accounts chosen, an empty amount is refused.
		transfer("");
		assertEquals("Transfers: All Values Are Required.", alertOk());
		// Choosing SAVINGS as From while it is the To account clears To, so the next transfer
		// lacks a value again.
		choose(R.id.transferfrom_layout, SAVINGS);
		assertTrue(shown().toString(), shown().containsAll(Arrays.asList(SAVINGS, "Select To Account")));
		transfer("10");
		assertEquals("Transfers: All Values Are Required.", alertOk());
		// None of the refused attempts may store a transfer row.
		assertEquals(0, bank.data.rows("transfer").size());
	}

	@Test
	public void backButtonsChooseNothingAndLogoffLeavesTheTabs() {
		// Back from either list keeps the form's earlier choice and picks nothing new.
		list(R.id.transferfrom_layout).findViewById(R.id.back_btn).performClick();
		assertSame(Transfer.class, Screens.inTab(tabs).getClass());
		assertTrue(shown().toString(), shown().contains("Select From Account"));
		choose(R.id.transferfrom_layout, CHECKING);
		list(R.id.transferto_layout).findViewById(R.id.back_btn).performClick();
		assertTrue(shown().toString(), shown().containsAll(Arrays.asList(CHECKING, "Select To Account")));
		Screens.inTab(tabs).findViewById(R.id.logoff_btn).performClick();
		assertTrue(tabs.isFinishing());
		// Log-off finishes the tabs and stores the text "null" as the login cookie, read here
		// through the app's own string resources.
		assertEquals("null", tabs.getSharedPreferences(tabs.getString(R.string.Settings), 0)
				.getString(tabs.getString(R.string.Login_Cookies), ""));
	}

	@Test
	public void amountWithTwoPointsIsRefusedAndNothingMoves() {
		choose(R.id.transferfrom_layout, CHECKING);
		choose(R.id.transferto_layout, SAVINGS);
		// An amount with two decimal points fails the format check before anything is sent, so no
		// row is stored and balance 125000|120000 stays.
		transfer("25..50");
		assertEquals("Transfer Error: Dollars/Cents Format Required", alertOk());
		assertEquals(0, bank.data.rows("transfer").size());
		assertEquals("125000|120000", balances("101"));
	}

	/** An ordinary indented SOAP reply around the body. */
	private static String indented(String body) {
		// Wraps the body in a SOAP envelope with newlines and indentation, so the handlers also
		// receive whitespace-only text between elements.
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"
				+ "  <soap:Body>\n" + body + "  </soap:Body>\n</soap:Envelope>\n";
	}

	private static void parse(DefaultHandler handler, String xml) throws Exception {
		// Parses with a plain SAX reader from the platform parser factory, so only the handler
		// shapes the results.
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * Turns string resource ids into the tag names the handlers are configured with, in the order
	 * given.
	 */
	private ArrayList<String> tags(int... ids) {
		ArrayList<String> tags = new ArrayList<String>();
		for (int id : ids)
			tags.add(tabs.getString(id));
		return tags;
	}

	@Test
	public void indentedTransferReplyKeepsItsValues() throws Exception {
		TransferResultHandler handler = new TransferResultHandler();
		handler.setTagNames(tags(R.string.PostTransferDataResult, R.string.nextAction, R.string.Details));
		parse(handler, indented("    <PostTransferDataResponse xmlns=\"https://www.vendor.example/\">\n"
				+ "      <PostTransferDataResult>\n"
				+ "        <nextAction>Message</nextAction>\n"
				+ "        <Details>Transfer complete.</Details>\n"
				+ "      </PostTransferDataResult>\n"
				+ "    </PostTransferDataResponse>\n"));
		// Only the element values are kept, in document order, with the indentation around them
		// left out.
		assertEquals(Arrays.asList("Message", "Transfer complete."), handler.getResults());
	}

	@Test
	public void indentedAccountListsKeepTheirValues() throws Exception {
		String rows = "";
		// Builds one TransferFrom element for each account, holding its label and index, indented
		// like the envelope.
		for (String[] a : new String[][] { { CHECKING, "101" }, { SAVINGS, "102" } })
			rows += "        <TransferFrom>\n          <Account>" + a[0] + "</Account>\n"
					+ "          <AccountIndex>" + a[1] + "</AccountIndex>\n        </TransferFrom>\n";
		TransferFromAccountsHandler from = new TransferFromAccountsHandler();
		from.setTagNames(tags(R.string.Account, R.string.nextAction, R.string.AccountIndex, R.string.TransferFrom,
				R.string.Details));
		parse(from, indented("    <GetTransferFromDataResponse xmlns=\"https://www.vendor.example/\">\n"
				+ "      <GetTransferFromDataResult>\n        <nextAction>TransferFrom</nextAction>\n" + rows
				+ "      </GetTransferFromDataResult>\n    </GetTransferFromDataResponse>\n"));
		Map<?, ?> list = from.getResults();
		assertEquals("TransferFrom", list.get("nextAction"));
		// Each account lands under Account_From plus its position, with its label and index as the
		// first two values.
		assertEquals(Arrays.asList(CHECKING, "101"), ((List<?>) list.get("Account_From0")).subList(0, 2));
		assertEquals(Arrays.asList(SAVINGS, "102"), ((List<?>) list.get("Account_From1")).subList(0, 2));

		TransferToAccountsHandler to = new TransferToAccountsHandler();
		to.setTagNames(tags(R.string.TransferTo, R.string.nextAction, R.string.Account, R.string.AccountIndex,
				R.string.Details));
		parse(to, indented("    <GetTransferToDataResponse xmlns=\"https://www.vendor.example/\">\n"
				+ "      <GetTransferToDataResult>\n        <nextAction>TransferTo</nextAction>\n"
				+ rows.replace("TransferFrom>", "TransferTo>")
				+ "      </GetTransferToDataResult>\n    </GetTransferToDataResponse>\n"));
		list = to.getResults();
		assertEquals("TransferTo", list.get("nextAction"));
		// The second account is keyed Account_To1, by its position in the reply.
		assertEquals(Arrays.asList(SAVINGS, "102"), ((List<?>) list.get("Account_To1")).subList(0, 2));
	}
}
