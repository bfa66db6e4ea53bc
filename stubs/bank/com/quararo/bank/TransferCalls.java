/* Part of the bank web service stand-in (see BankServer): the transfer calls. */
package com.quararo.bank;

import static com.quararo.bank.BankServer.el;
import static com.quararo.bank.BankServer.signedIn;
import static com.quararo.bank.BankServer.money;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The session's user's accounts (data kind `account`) that can transfer are offered as From, and the others of
 * them as To. A transfer moves the amount between the two rows' balance and available fields, adds a `txn`
 * row to each account (the Accounts tab lists them) and a `transfer` row (user, from, to, cents, date) whose
 * count gives the confirmation number. Errors the bank would catch answer a Message.
 */
class TransferCalls {

	static void register(BankServer bank) {
		bank.on("GetTransferFromData", signedIn(call -> {
			StringBuilder out = new StringBuilder(el("nextAction", "TransferFrom"));
			for (String[] a : accounts(call))
				out.append("<TransferFrom>").append(el("Account", a[2])).append(el("AccountIndex", a[1]))
						.append("</TransferFrom>");
			return out.toString();
		}));
		bank.on("GetTransferToData", signedIn(call -> {
			String[] from = account(call, call.param("FromAccountIndex"));
			if (from == null)
				return Call.message("The From account was not found.");
			StringBuilder rows = new StringBuilder();
			for (String[] a : accounts(call))
				if (a != from)
					rows.append("<TransferTo>").append(el("Account", a[2])).append(el("AccountIndex", a[1]))
							.append("</TransferTo>");
			if (rows.length() == 0)
				return Call.message("No account can receive a transfer from " + from[2] + ".");
			return el("nextAction", "TransferTo") + rows;
		}));
		bank.onResult("PostTransferData", signedIn(call -> {
			String[] from = account(call, call.param("FromAccountIndex"));
			String[] to = account(call, call.param("ToAccountIndex"));
			if (from == null || to == null || from == to)
				return Call.message("Choose two different accounts that can transfer.");
			String dollars = call.param("Dollars"), cents = call.param("Cents");
			if (!dollars.matches("\\d{0,9}") || !cents.matches("\\d{0,2}") || (dollars + cents).isEmpty())
				return Call.message("Enter the amount in dollars and cents, for example 25.50.");
			long amount = (dollars.isEmpty() ? 0 : Long.parseLong(dollars)) * 100
					+ (cents.isEmpty() ? 0 : Integer.parseInt((cents + "0").substring(0, 2)));
			if (amount <= 0)
				return Call.message("Enter an amount greater than zero.");
			if (amount > Long.parseLong(from[5]))
				return Call.message("The amount is more than the " + money(Long.parseLong(from[5])) + " available in "
						+ from[2] + ".");
			String date = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
			move(call, from, -amount, date, "Transfer to " + to[2]);
			move(call, to, amount, date, "Transfer from " + from[2]);
			List<String[]> done = call.data.rows("transfer");
			done.add(new String[] { call.user(), from[1], to[1], String.valueOf(amount), date });
			return Call.message("Transfer of " + money(amount) + " from " + from[2] + " to " + to[2]
					+ " is complete. Confirmation number " + (1000 + done.size()) + ".");
		}));
	}

	/** The session's user's accounts that can transfer. */
	private static List<String[]> accounts(Call call) {
		List<String[]> out = new ArrayList<String[]>();
		for (String[] a : call.data.all("account", 0, call.user()))
			if (a[6].equals("true"))
				out.add(a);
		return out;
	}

	private static String[] account(Call call, String index) {
		for (String[] a : accounts(call))
			if (a[1].equals(index))
				return a;
		return null;
	}

	/** Changes the account's balance and available by cents and records the transaction. */
	private static void move(Call call, String[] account, long cents, String date, String description) {
		account[4] = String.valueOf(Long.parseLong(account[4]) + cents);
		account[5] = String.valueOf(Long.parseLong(account[5]) + cents);
		call.data.rows("txn").add(new String[] { account[1], date, "", description,
				cents < 0 ? String.valueOf(-cents) : "", cents > 0 ? String.valueOf(cents) : "", "" });
	}
}
