/*
 * Simple printout handler bound to native printout type 4, read through PrintoutHandler.
 */
package valteria.api;

class ShortSummaryPrintout extends SimplePrintoutHandler {

	ShortSummaryPrintout() {
		super(4);
	}
}
