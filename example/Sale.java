/*
 * Runs one card sale from the command line against a terminal reached over TCP, with the address
 * and port as the first two arguments and the amount in minor units as the third. It links, sets
 * the sale type and amount, starts the transaction and blocks until the status changes. On success
 * it prints the result, amount, number, any authorization code and the customer printout, then
 * closes the link.
 */
import valteria.api.EcrPaymentTerminal;
import valteria.api.enums.EcrStatus;
import valteria.api.enums.EcrTransactionType;
import valteria.api.enums.TlvTag;

/**
 * Runs a card sale: java example/Sale.java ADDRESS PORT AMOUNT (amount in minor units).
 */
public class Sale {

	public static void main(String[] args) {
		EcrPaymentTerminal terminal = new EcrPaymentTerminal();
		// Integer.parseInt throws if the port argument is not a whole number, so a bad port fails
		// before any link is tried.
		if (EcrStatus.ECR_OK != terminal.setTcpIpLink(args[0], Integer.parseInt(args[1]), 30)) {
			System.out.println("No link to the terminal: " + terminal.getLastReturnCode());
			return;
		}
		terminal.setTransactionType(EcrTransactionType.TRANS_SALE);
		terminal.setTransactionAmount(args[2]);
		if (EcrStatus.ECR_OK != terminal.startTransaction()) {
			System.out.println("The sale did not start: " + terminal.getLastReturnCode());
			return;
		}
		// Any status other than finished ends the run here, including a terminal request.
		if (EcrStatus.ECR_TRANSACTION_FINISHED != terminal.waitForStatusChange()) {
			System.out.println("The sale did not finish: " + terminal.getLastReturnCode());
			return;
		}
		System.out.println("Result: " + terminal.readTransactionResult());
		System.out.println("Amount: " + terminal.readTransactionAmount() + " " + terminal.readTransactionCurrencyLabel());
		System.out.println("Number: " + terminal.readTransactionNumber());
		byte[] authorizationCode = terminal.readTag(TlvTag.TAG_AUTHORIZATION_CODE).getData();
		// getData returns null when the terminal sent no authorization code, so that line is
		// printed only when one came back.
		if (null != authorizationCode) {
			System.out.println("Authorization code: " + new String(authorizationCode));
		}
		for (String line : terminal.getTransactionCustomerPrintoutHandler().getPrintout()) {
			System.out.println(line);
		}
		terminal.closeConnection();
	}
}
