/* Part of the bank web service stand-in (see BankServer): the bank-info options and contacts. */
package com.quararo.bank;

import static com.quararo.bank.BankServer.el;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

class MoreCalls {

	static void register(BankServer bank) {
		// Both are asked without a session (the app sends no cookie), from the More tab and from the main menu.
		bank.on("GetBankInfoOptionsData", call -> {
			StringBuilder out = new StringBuilder(el("nextAction", "Options"));
			for (String[] o : call.data.rows("option"))
				out.append("<Table>").append(el("OptionOrder", o[0])).append(el("OptionName", o[1]))
						.append(el("OptionData", base64(o[2]))).append("</Table>");
			return out.toString();
		});
		bank.on("GetContacts", call -> {
			StringBuilder out = new StringBuilder(el("nextAction", "Contacts")).append(el("sessionID", call.session));
			for (String[] c : call.data.rows("contact"))
				out.append(el("Description", c[0])).append(el("PhoneNumber", c[1])).append(el("PageID", c[2]))
						.append(el("Msg", base64(c[3])));
			return out.toString();
		});
	}

	private static String base64(String html) {
		return Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8));
	}
}
