package valteria.api;

/**
 * Handler of a transaction, E-Voucher or short report printout.
 *
 */
public abstract class SimplePrintoutHandler extends PrintoutHandler {

	/**
	 * Adds nothing to the base class. It only groups the simple printout types.
	 */
	SimplePrintoutHandler(int type) {
		super(type);
	}
}
