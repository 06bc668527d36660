/*
 * Simple printout handler bound to native printout type 12, read through PrintoutHandler.
 */
package valteria.api;

class ShortSummaryFiscalPrintout extends SimplePrintoutHandler {

	ShortSummaryFiscalPrintout() {
		super(12);
	}
}
