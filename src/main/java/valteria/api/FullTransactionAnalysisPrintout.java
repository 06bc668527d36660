/*
 * Extended printout handler bound to native printout type 7, read through PrintoutHandler.
 */
package valteria.api;

class FullTransactionAnalysisPrintout extends ExtendedPrintoutHandler {

	FullTransactionAnalysisPrintout() {
		super(7);
	}
}
