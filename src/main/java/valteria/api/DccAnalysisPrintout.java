/*
 * Extended printout handler bound to native printout type 8, read through PrintoutHandler.
 */
package valteria.api;

class DccAnalysisPrintout extends ExtendedPrintoutHandler {

	DccAnalysisPrintout() {
		super(8);
	}
}
