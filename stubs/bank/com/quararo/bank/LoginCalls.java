/* Part of the bank web service stand-in (see BankServer): the splash message and every login path. */
package com.quararo.bank;

import static com.quararo.bank.BankServer.el;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Users (data kind `user`) take one login path: plain or image (a password, after the verification image on
 * the dual path), questions (the security questions and a password), token (the token; after a password on
 * the single path) or cash (the cash-management login). A step that leaves another step to take opens a
 * pending session: its cookie is sent, but the other operations see no session until the last step is done.
 */
class LoginCalls {

	/** A session that still waits for a step: whose it is, and whether the password was checked. */
	private static final class Pending {
		final String user;
		final boolean password;

		Pending(String user, boolean password) {
			this.user = user;
			this.password = password;
		}
	}

	private final Map<String, Pending> pending = new HashMap<String, Pending>();
	/** users who answered their questions on the dual path and owe only the password */
	private final Set<String> answered = new HashSet<String>();

	static void register(BankServer bank) {
		LoginCalls calls = new LoginCalls();
		bank.on("SplashMessage", call -> {
			String[] s = call.data.rows("splash").get(0);
			return "<SplashMessage><Login>" + el("nextAction", "MainMenu") + el("Title", s[0]) + el("Message", s[1])
					+ el("Delay", s[2]) + "</Login></SplashMessage>";
		});
		bank.on("Login", calls::password);
		bank.on("LoginDual", calls::password);
		bank.on("LoginUser", call -> {
			String[] u = user(call, call.param("UserID"));
			return u == null ? Call.message("The User ID you entered was not found.") : calls.next(call, u, false);
		});
		bank.on("MultiFactor", call -> {
			Pending p = calls.pending.get(call.session);
			if (p == null)
				return Call.loginFailure();
			String[] answers = user(call, p.user)[3].split(",", -1);
			List<String[]> questions = call.data.all("question", 0, p.user);
			for (int i = 0; i < questions.size(); i++)
				if (!questions.get(i)[1].trim().isEmpty()
						&& !(i < answers.length && answers[i].equalsIgnoreCase(call.param("Answer" + (i + 1)))))
					return Call.message("The answers you entered do not match our records.");
			if (p.password)
				return calls.signIn(call, p.user);
			calls.answered.add(p.user);
			return passphrase(call, user(call, p.user));
		});
		bank.on("Token", call -> {
			Pending p = calls.pending.get(call.session);
			if (p == null)
				return Call.loginFailure();
			// a wrong token asks for the token again
			return user(call, p.user)[3].equals(call.param("Token")) ? calls.signIn(call, p.user) : el("nextAction", "rsaToken");
		});
		bank.on("CMLogin", call -> {
			Pending p = calls.pending.get(call.session);
			if (p == null)
				return Call.loginFailure();
			if (!p.user.equals(call.param("UserID")) || !user(call, p.user)[1].equals(call.param("Password")))
				return Call.message("The Cash Management User ID or Password you entered is incorrect.");
			return calls.signIn(call, p.user);
		});
	}

	private static String[] user(Call call, String id) {
		return call.data.find("user", 0, id);
	}

	/** Login and LoginDual: the user ID and password. */
	private String password(Call call) throws Exception {
		String[] u = user(call, call.param("UserID"));
		if (u == null || !u[1].equals(call.param("Password")))
			return Call.message("The User ID or Password you entered is incorrect.");
		return next(call, u, true);
	}

	/** Leads the user on after a password (or, with password false, after the user ID alone). */
	private String next(Call call, String[] u, boolean password) throws Exception {
		String path = u[2];
		boolean plain = path.equals("plain") || path.equals("image");
		if (password && (plain || path.equals("questions") && answered.remove(u[0]))) {
			call.login(u[0]);
			return el("nextAction", "AcctListing");
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		pending.put(id, new Pending(u[0], password));
		call.setCookie = id;
		if (plain)
			return passphrase(call, u);
		if (path.equals("token"))
			return el("nextAction", "rsaToken");
		if (path.equals("cash"))
			return el("nextAction", "cashmgmtLogin");
		StringBuilder reply = new StringBuilder(el("nextAction", "multiFactor"));
		List<String[]> questions = call.data.all("question", 0, u[0]);
		for (int i = 0; i < 3; i++)
			reply.append(el("question" + (i + 1), i < questions.size() ? questions.get(i)[1] : ""));
		return reply.toString();
	}

	/** The last step done: the pending session becomes a session. */
	private String signIn(Call call, String user) {
		pending.remove(call.session);
		synchronized (call.bank.sessions) {
			call.bank.sessions.put(call.session, user);
		}
		return el("nextAction", "AcctListing");
	}

	/** The dual path's password step, with the user's verification image (or the bank's). */
	private static String passphrase(Call call, String[] u) throws Exception {
		String image = u[2].equals("image") ? u[3] : call.data.rows("verifyimage").get(0)[0];
		return el("nextAction", "passphrase") + el("Details", BankData.base64(image));
	}
}
