/*
 * Simple printout handler bound to native printout type 2, read through PrintoutHandler.
 */
package valteria.api;

class EvoucherMerchantPrintout extends SimplePrintoutHandler {

	EvoucherMerchantPrintout() {
		super(2);
	}
}
