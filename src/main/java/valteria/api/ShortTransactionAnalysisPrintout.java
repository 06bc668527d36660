/*
 * Simple printout handler bound to native printout type 5, read through PrintoutHandler.
 */
package valteria.api;

class ShortTransactionAnalysisPrintout extends SimplePrintoutHandler {

	ShortTransactionAnalysisPrintout() {
		super(5);
	}
}
