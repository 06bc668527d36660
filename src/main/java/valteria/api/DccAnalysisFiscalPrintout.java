/*
 * Extended printout handler bound to native printout type 16, read through PrintoutHandler.
 */
package valteria.api;

class DccAnalysisFiscalPrintout extends ExtendedPrintoutHandler {

	DccAnalysisFiscalPrintout() {
		super(16);
	}
}
