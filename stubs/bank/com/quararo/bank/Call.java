/* Part of the bank web service stand-in (see BankServer): one request as an operation sees it. */
package com.quararo.bank;

import java.util.Map;

public class Call {

	public final BankServer bank;
	public final BankData data;
	public final String operation;
	public final Map<String, String> params;
	/** the session cookie the request carried, or null */
	public final String session;
	/** set by an operation to send a new session cookie */
	String setCookie;

	Call(BankServer bank, String operation, Map<String, String> params, String session) {
		this.bank = bank;
		this.data = bank.data;
		this.operation = operation;
		this.params = params;
		this.session = session;
	}

	public String param(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	/** The user of the request's session, or null when it has no known session. */
	public String user() {
		if (session == null)
			return null;
		synchronized (bank.sessions) {
			return bank.sessions.get(session);
		}
	}

	/** Opens a session for the user and sends its cookie with the reply. */
	public void login(String userId) {
		setCookie = bank.newSession(userId);
	}

	/** The reply for a call with no or an unknown session. */
	public static String loginFailure() {
		return BankServer.el("nextAction", "loginfailure");
	}

	/** The reply for a server message. */
	public static String message(String text) {
		return BankServer.el("nextAction", "Message") + BankServer.el("Details", text);
	}
}
