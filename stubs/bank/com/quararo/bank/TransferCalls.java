/* Part of the bank web service stand-in (see BankServer): the transfer calls. */
package com.quararo.bank;

class TransferCalls {

	static void register(BankServer bank) {
	}
}
