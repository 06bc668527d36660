/*
 * Simple printout handler bound to native printout type 0, read through PrintoutHandler.
 */
package valteria.api;

class TransactionMerchantPrintout extends SimplePrintoutHandler {

	TransactionMerchantPrintout() {
		super(0);
	}
}
