/*
 * Simple printout handler bound to native printout type 11, read through PrintoutHandler.
 */
package valteria.api;

class TransactionCustomerFiscalPrintout extends SimplePrintoutHandler {

	TransactionCustomerFiscalPrintout() {
		super(11);
	}
}
