/* Part of the bank web service stand-in (see BankServer): the accounts calls. */
package com.quararo.bank;

class AccountCalls {

	static void register(BankServer bank) {
	}
}
