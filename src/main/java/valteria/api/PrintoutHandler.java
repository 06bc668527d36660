package valteria.api;

import valteria.terminal.NativeEcrPaymentTerminal;

/**
 * Base of the printout handlers. A handler reads one type of printout from
 * the terminal until a newer handler is taken.
 *
 */
public abstract class PrintoutHandler {

	/**
	 * This field is static, so every handler reads through whichever native terminal was set last.
	 */
	private static NativeEcrPaymentTerminal terminal_;

	private final int type_;
	private boolean active_ = true;

	PrintoutHandler(int type) {
		type_ = type;
	}

	static void setNativeTerminal(NativeEcrPaymentTerminal terminal) {
		terminal_ = terminal;
	}

	void setInactive() {
		active_ = false;
	}

	/**
	 * Returns lines of the printout.
	 *
	 * @return lines of the printout, or null if a newer printout handler was
	 * taken
	 */
	public String[] getPrintout() {
		// A deactivated handler returns null. An empty array instead means there are no lines yet.
		if (!active_) {
			return null;
		}
		byte[][] lines = terminal_.readPrintout(type_);
		String[] printout = new String[lines.length];
		for (int i = 0; i < printout.length; i++) {
			// Each line is decoded from CP1250 bytes.
			printout[i] = EcrPaymentTerminal.convertCp1250bytes(lines[i]);
		}
		return printout;
	}
}
