/*
 * Extended printout handler bound to native printout type 17, read through PrintoutHandler.
 */
package valteria.api;

class ClosingDayFiscalPrintout extends ExtendedPrintoutHandler {

	ClosingDayFiscalPrintout() {
		super(17);
	}
}
