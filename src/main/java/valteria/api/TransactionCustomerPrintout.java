/*
 * Simple printout handler bound to native printout type 1, read through PrintoutHandler.
 */
package valteria.api;

class TransactionCustomerPrintout extends SimplePrintoutHandler {

	TransactionCustomerPrintout() {
		super(1);
	}
}
