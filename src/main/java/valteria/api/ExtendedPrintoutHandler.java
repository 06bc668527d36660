package valteria.api;

/**
 * Handler of a full report printout.
 *
 */
public abstract class ExtendedPrintoutHandler extends PrintoutHandler {

	/**
	 * Adds nothing to the base class. It only groups the full-report printout types.
	 */
	ExtendedPrintoutHandler(int type) {
		super(type);
	}
}
