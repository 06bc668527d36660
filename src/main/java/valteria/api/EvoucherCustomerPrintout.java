/*
 * Simple printout handler bound to native printout type 3, read through PrintoutHandler.
 */
package valteria.api;

class EvoucherCustomerPrintout extends SimplePrintoutHandler {

	EvoucherCustomerPrintout() {
		super(3);
	}
}
