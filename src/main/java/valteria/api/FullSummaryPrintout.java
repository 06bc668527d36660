/*
 * Extended printout handler bound to native printout type 6, read through PrintoutHandler.
 */
package valteria.api;

class FullSummaryPrintout extends ExtendedPrintoutHandler {

	FullSummaryPrintout() {
		super(6);
	}
}
