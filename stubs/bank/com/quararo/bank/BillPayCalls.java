/* Part of the bank web service stand-in (see BankServer): the bill-pay calls. */
package com.quararo.bank;

import static com.quararo.bank.BankServer.el;
import static com.quararo.bank.BankServer.signedIn;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The session's user's payees (data kind `payee`, after the `payeeprompt` row the spinner starts with), the
 * accounts that can pay them (the user's `account` rows that can transfer), the bank's `excluded` dates, the
 * user's `scheduled` payments and the `paid` history, all in stubs/bank/data/bank.txt. A payment the bank
 * accepts becomes a `scheduled` row; a delete removes it. A payment the bank refuses answers a Message that
 * says "unsuccessful", which the app shows as an error and keeps the form.
 */
class BillPayCalls {

	static void register(BankServer bank) {
		bank.on("GetPayees", signedIn(call -> {
			List<String[]> payees = call.data.all("payee", 0, call.user());
			if (payees.isEmpty())
				return Call.message("You have no payees set up for Bill Pay. Add a payee at online banking.");
			StringBuilder out = new StringBuilder(el("nextAction", "BillPayee"));
			out.append(payee(call.data.rows("payeeprompt").get(0)[0], "", "", "", "", ""));
			for (String[] p : payees)
				out.append(payee(p[2], p[3], p[4], p[5], p[1], p[6]));
			return out.toString();
		}));
		bank.on("GetBillPayAccounts", signedIn(call -> {
			if (payee(call, call.param("PayeeIndex")) == null)
				return Call.message("The payee was not found.");
			StringBuilder rows = new StringBuilder();
			for (String[] a : call.data.all("account", 0, call.user()))
				if (a[6].equals("true"))
					rows.append(el("Account", a[2])).append(el("AccountIndex", a[1]));
			// the app reads at least one row after BillAcctList
			return rows.length() == 0 ? Call.message("No account can pay bills.") : el("nextAction", "BillAcctList") + rows;
		}));
		bank.on("GetExcludedDates", signedIn(call -> {
			StringBuilder out = new StringBuilder(el("nextAction", "ExcludedDates"));
			for (String[] d : call.data.rows("excluded"))
				out.append("<ExcludedDates>").append(el("Year", d[0])).append(el("Month", d[1])).append(el("Day", d[2]))
						.append("</ExcludedDates>");
			return out.toString();
		}));
		bank.onResult("PostBillPayData", signedIn(BillPayCalls::pay));
		bank.on("GetBillPaySchedule", signedIn(call -> {
			List<String[]> rows = call.data.all("scheduled", 0, call.user());
			if (rows.isEmpty())
				return Call.message("You have no scheduled payments.");
			StringBuilder out = new StringBuilder(el("nextAction", "BillPaySchedule"));
			for (int i = 0; i < rows.size(); i++) {
				String[] s = rows.get(i);
				out.append("<BillPaySchedule>").append(el("Status", s[8])).append(el("Date", s[4]))
						.append(el("Payee", payee(call, s[2])[2])).append(el("Freq", s[6])).append(el("Type", s[7]))
						.append(el("Account", call.data.find("account", 1, s[3])[2])).append(el("Amount", amount(s[5])))
						.append(el("ID", s[1])).append(el("FreeIndex", String.valueOf(i + 1))).append("</BillPaySchedule>");
			}
			return out.toString();
		}));
		bank.onResult("PostBillPayDeleteScheduledData", signedIn(call -> {
			List<String[]> rows = call.data.rows("scheduled");
			for (String[] s : rows)
				if (s[0].equals(call.user()) && s[1].equals(call.param("ScheduleID"))) {
					rows.remove(s);
					return Call.message("The payment of $" + amount(s[5]) + " to " + payee(call, s[2])[2] + " scheduled for "
							+ s[4] + " has been deleted.");
				}
			return Call.message("The scheduled payment was not found. It may have been paid or deleted already.");
		}));
		bank.on("GetBillPayHistory", signedIn(call -> {
			List<String[]> rows = call.data.all("paid", 0, call.user());
			if (rows.isEmpty())
				return Call.message("No bill payments have been made yet.");
			StringBuilder out = new StringBuilder(el("nextAction", "BillPayHistory"));
			for (int i = 0; i < rows.size(); i++) {
				String[] h = rows.get(i);
				out.append("<BillPayHistory>").append(el("Payee", payee(call, h[1])[2])).append(el("Status", h[4]))
						.append(el("Ref", h[5])).append(el("Processed", h[2])).append(el("Confirm", h[6]))
						.append(el("Amount", amount(h[3]))).append(el("FreeIndex", String.valueOf(i + 1)))
						.append("</BillPayHistory>");
			}
			return out.toString();
		}));
	}

	private static String payee(String name, String number, String type, String status, String index, String free) {
		return "<Table1>" + el("Payee", name) + el("AcctNumber", number) + el("Type", type) + el("Status", status)
				+ el("PayeeIndex", index) + el("FreeIndex", free) + "</Table1>";
	}

	/** The session's user's payee with that index, or null. */
	private static String[] payee(Call call, String index) {
		for (String[] p : call.data.all("payee", 0, call.user()))
			if (p[1].equals(index))
				return p;
		return null;
	}

	/** PostBillPayData: checks the payment and schedules it. */
	private static String pay(Call call) {
		String[] payee = payee(call, call.param("PayeeIndex"));
		String[] from = null;
		for (String[] a : call.data.all("account", 0, call.user()))
			if (a[1].equals(call.param("FromAccountIndex")) && a[6].equals("true"))
				from = a;
		if (payee == null || from == null)
			return refused("choose a payee and an account to pay from.");
		String dollars = call.param("Dollars"), cents = call.param("Cents");
		if (!dollars.matches("\\d{1,7}") || !cents.matches("\\d{1,2}"))
			return refused("enter the amount in dollars and cents, for example 25.50.");
		// the cents are the digits after the point: "5" is 50 cents
		long amount = Long.parseLong(dollars) * 100 + Integer.parseInt((cents + "0").substring(0, 2));
		if (amount <= 0)
			return refused("enter an amount greater than zero.");
		String description = call.param("Description");
		if (description.length() > 32)
			return refused("the description may be at most 32 characters.");
		String date = call.param("PaymentDate");
		Calendar day = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		format.setLenient(false);
		try {
			day.setTime(format.parse(date));
		} catch (ParseException e) {
			return refused("the payment date " + date + " is not a date.");
		}
		SimpleDateFormat sortable = new SimpleDateFormat("yyyyMMdd");
		int weekday = day.get(Calendar.DAY_OF_WEEK);
		if (sortable.format(day.getTime()).compareTo(sortable.format(new Date())) < 0 || weekday == Calendar.SATURDAY
				|| weekday == Calendar.SUNDAY || excluded(call, day))
			return refused("payments can't be made on " + date + ". Choose a business day from today on.");
		List<String[]> rows = call.data.rows("scheduled");
		int id = 9000;
		for (String[] s : rows)
			id = Math.max(id, Integer.parseInt(s[1]));
		date = format.format(day.getTime());
		rows.add(new String[] { call.user(), String.valueOf(id + 1), payee[1], from[1], date, String.valueOf(amount),
				"One Time", "Electronic", "Pending", description });
		return Call.message("Your payment of $" + amount(String.valueOf(amount)) + " to " + payee[2] + " from " + from[2]
				+ " is scheduled for " + date + ". Confirmation number " + (id + 1) + ".");
	}

	private static String refused(String why) {
		return Call.message("Payment unsuccessful: " + why);
	}

	private static boolean excluded(Call call, Calendar day) {
		for (String[] d : call.data.rows("excluded"))
			if (Integer.parseInt(d[0]) == day.get(Calendar.YEAR) && Integer.parseInt(d[1]) == day.get(Calendar.MONTH) + 1
					&& Integer.parseInt(d[2]) == day.get(Calendar.DAY_OF_MONTH))
				return true;
		return false;
	}

	/** Cents as dollars with two decimals, e.g. 4500 gives 45.00. */
	private static String amount(String cents) {
		long c = Long.parseLong(cents);
		return String.format("%,d.%02d", c / 100, c % 100);
	}
}
