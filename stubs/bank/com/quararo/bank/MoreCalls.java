/* Part of the bank web service stand-in (see BankServer): the bank-info options, contacts, locations and directions. */
package com.quararo.bank;

class MoreCalls {

	static void register(BankServer bank) {
	}
}
