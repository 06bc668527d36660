/*
 * Extended printout handler bound to native printout type 9, read through PrintoutHandler.
 */
package valteria.api;

class ClosingDayPrintout extends ExtendedPrintoutHandler {

	ClosingDayPrintout() {
		super(9);
	}
}
