/*
 * Simple printout handler bound to native printout type 13, read through PrintoutHandler.
 */
package valteria.api;

class ShortTransactionAnalysisFiscalPrintout extends SimplePrintoutHandler {

	ShortTransactionAnalysisFiscalPrintout() {
		super(13);
	}
}
