/*
 * Simple printout handler bound to native printout type 10, read through PrintoutHandler.
 */
package valteria.api;

class TransactionMerchantFiscalPrintout extends SimplePrintoutHandler {

	TransactionMerchantFiscalPrintout() {
		super(10);
	}
}
