/* Part of the bank web service stand-in (see BankServer): the bill-pay calls. */
package com.quararo.bank;

class BillPayCalls {

	static void register(BankServer bank) {
	}
}
