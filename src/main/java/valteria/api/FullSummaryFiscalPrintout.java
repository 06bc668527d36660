/*
 * Extended printout handler bound to native printout type 14, read through PrintoutHandler.
 */
package valteria.api;

class FullSummaryFiscalPrintout extends ExtendedPrintoutHandler {

	FullSummaryFiscalPrintout() {
		super(14);
	}
}
