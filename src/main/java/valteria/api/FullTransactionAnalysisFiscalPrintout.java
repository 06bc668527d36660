/*
 * Extended printout handler bound to native printout type 15, read through PrintoutHandler.
 */
package valteria.api;

class FullTransactionAnalysisFiscalPrintout extends ExtendedPrintoutHandler {

	FullTransactionAnalysisFiscalPrintout() {
		super(15);
	}
}
