/* Part of the bank web service stand-in (see BankServer): the accounts calls. */
package com.quararo.bank;

import static com.quararo.bank.BankServer.el;
import static com.quararo.bank.BankServer.signedIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The session's user's accounts (data kind `account`, balances in cents) with their details (`detail`),
 * transactions (`txn|account index|date|check no|description|debit cents|credit cents|image id`, oldest first;
 * a transfer appends rows, so the newest come last) and check images (`checkimage|image id|front|back`, PNG
 * files beside the data, sent base64-encoded). The lists show the newest transaction first, each with the
 * balance after it, worked back from the account's balance. Every call needs a session.
 */
class AccountCalls {

	static void register(BankServer bank) {
		bank.on("GetAccountListData", signedIn(call -> {
			StringBuilder out = new StringBuilder(el("sessionID", call.session)).append(el("nextAction", "AcctListing"));
			// the app reads a row by position: Account, Balance, Options, HasTransactions, CanTransfer,
			// AccountIndex, Type, Options2 (the index the transactions, snapshot and image calls take)
			for (String[] a : call.data.all("account", 0, call.user()))
				out.append("<AcctListing>").append(el("Account", a[2])).append(el("Balance", money(a[4])))
						.append(el("Options", "1")).append(el("HasTransactions", String.valueOf(!txns(call, a[1]).isEmpty())))
						.append(el("CanTransfer", a[6])).append(el("AccountIndex", a[1])).append(el("Type", a[3]))
						.append(el("Options2", a[1])).append("</AcctListing>");
			for (String[] n : call.data.rows("notice"))
				out.append(el("Details", n[0]));
			return out.toString();
		}));
		bank.on("GetAccountDetailsData", signedIn(call -> {
			String[] a = account(call, call.param("AccountIndex"));
			if (a == null)
				return Call.message("The account was not found.");
			StringBuilder out = new StringBuilder("<Login>").append(el("sessionID", call.session))
					.append(el("nextAction", "AcctDetails")).append(el("Details", "Account Type~" + a[3]))
					.append(el("Details", "Current Balance~" + money(a[4]))).append(el("Details", "Available Balance~" + money(a[5])));
			for (String[] d : call.data.all("detail", 0, a[1]))
				out.append(el("Details", d[1] + "~" + d[2]));
			return out.append("</Login>").toString();
		}));
		bank.on("GetAccountTransactionsData", signedIn(call -> {
			String[] a = account(call, call.param("Options2AccIndex"));
			if (a == null)
				return Call.message("The account was not found.");
			String rows = rows(call, a);
			return rows.isEmpty() ? Call.message("There are no transactions on this account.")
					: el("nextAction", "DetailTransactions") + rows;
		}));
		bank.on("GetMobileSnapshotData", call -> {
			// the app reads this reply only when it holds more than two values, so the balance section always goes
			String[] a = call.user() == null ? null : account(call, call.param("Options2AccIndex"));
			String balances = "<AccountTransBalance>" + el("Balance", a == null ? "" : money(a[4]))
					+ el("AvaBalance", a == null ? "" : money(a[5])) + "</AccountTransBalance>";
			if (call.user() == null)
				return Call.loginFailure() + balances;
			if (a == null)
				return Call.message("The account was not found.") + balances;
			String rows = rows(call, a);
			return rows.isEmpty() ? Call.message("There are no recent transactions on this account.") + balances
					: el("nextAction", "mSnapTransactions") + balances + rows;
		});
		bank.on("GetCheckImageData", call -> {
			// the front, then the back (the app's BackOfCheck is on); none found, or no session, gives "Image Not Available"
			StringBuilder out = new StringBuilder("<Login>");
			if (call.user() == null)
				return out.append(Call.loginFailure()).append("</Login>").toString();
			out.append(el("nextAction", "Image"));
			String[] a = account(call, call.param("Options2AccIndex"));
			String id = call.param("ImageLink");
			String[] image = call.data.find("checkimage", 0, id);
			if (a != null && image != null && !id.isEmpty())
				for (String[] t : txns(call, a[1]))
					if (t[6].equals(id)) {
						out.append("<AccountDetails>").append(el("Details", BankData.base64(image[1]))).append("</AccountDetails>");
						out.append("<AccountDetails>").append(el("Details", BankData.base64(image[2]))).append("</AccountDetails>");
						break;
					}
			return out.append("</Login>").toString();
		});
	}

	private static String[] account(Call call, String index) {
		for (String[] a : call.data.all("account", 0, call.user()))
			if (a[1].equals(index))
				return a;
		return null;
	}

	/** The account's transactions, newest first. */
	private static List<String[]> txns(Call call, String index) {
		List<String[]> out = new ArrayList<String[]>(call.data.all("txn", 0, index));
		Collections.reverse(out);
		return out;
	}

	/** Table1 rows, newest first, each with the balance after it. */
	private static String rows(Call call, String[] account) {
		StringBuilder out = new StringBuilder();
		long balance = Long.parseLong(account[4]);
		List<String[]> txns = txns(call, account[1]);
		for (int i = 0; i < txns.size(); i++) {
			String[] t = txns.get(i);
			long debit = cents(t[4]), credit = cents(t[5]);
			out.append("<Table1>").append(el("TranDate", t[1])).append(el("CheckNo", t[2])).append(el("TransDesc", t[3]))
					.append(el("Debits", debit > 0 ? BankServer.money(debit) : "")).append(el("Credits", credit > 0 ? BankServer.money(credit) : ""))
					.append(el("Balance", BankServer.money(balance))).append(el("HistID", String.valueOf(txns.size() - i)))
					.append(el("DbCr", debit > 0 ? "D" : "C")).append(el("ImageLink", t[6]))
					.append(el("FreeIndex", String.valueOf(i + 1))).append("</Table1>");
			balance += debit - credit;
		}
		return out.toString();
	}

	private static long cents(String s) {
		return s.trim().isEmpty() ? 0 : Long.parseLong(s.trim());
	}

	private static String money(String cents) {
		return BankServer.money(Long.parseLong(cents));
	}
}
