package valteria.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

import valteria.api.enums.EcrStatus;
import valteria.api.enums.EcrTransactionResult;
import valteria.api.enums.EcrTransactionType;
import valteria.api.enums.TlvTag;

public class EcrPaymentTerminalTest {

	private EcrPaymentTerminal terminal;

	@Before
	public void link() {
		terminal = new EcrPaymentTerminal();
		assertEquals(EcrStatus.ECR_OK, terminal.setTcpIpLink("localhost", 4000, 30));
	}

	private EcrTransactionResult run(EcrTransactionType type, String amount) {
		terminal.setTransactionType(type);
		terminal.setTransactionAmount(amount);
		assertEquals(EcrStatus.ECR_OK, terminal.startTransaction());
		assertEquals(EcrStatus.ECR_TRANSACTION_FINISHED, terminal.waitForStatusChange());
		return terminal.readTransactionResult();
	}

	@Test
	public void linkIsOpenedAskedAndClosed() {
		assertNotNull(terminal.getLibVersion());
		assertEquals(EcrStatus.ECR_OK, terminal.getTerminalStatus());
		assertEquals(EcrStatus.ECR_OK, terminal.closeConnection());
		assertEquals(EcrStatus.ECR_NO_LINK, terminal.getTerminalStatus());
		assertEquals(EcrStatus.ECR_NO_LINK.getId(), terminal.getLastReturnCode());
		assertEquals(EcrStatus.ECR_NO_LINK, terminal.closeConnection());
		assertEquals(EcrStatus.ECR_ERROR, terminal.setTcpIpLink("", 4000, 30));
		assertEquals(EcrStatus.ECR_ERROR, terminal.setTcpIpLink("localhost", 70000, 30));
	}

	@Test
	public void saleReadsBackWhatWasSetAndWhatTheTerminalComputed() {
		terminal.setTransactionTitle("Order 17");
		terminal.setTransactionCurrency("EUR");
		terminal.setTransactionVariableSymbol("2024001");
		terminal.setCashierIdentifier("cashier 3");
		assertEquals(EcrTransactionResult.RESULT_APPROVED, run(EcrTransactionType.TRANS_SALE, "4321"));
		assertEquals(EcrTransactionType.TRANS_SALE, terminal.readTransactionType());
		assertEquals("4321", terminal.readTransactionAmount());
		assertEquals(978, terminal.readTransactionCurrencyCode());
		assertEquals("EUR", terminal.readTransactionCurrencyLabel());
		assertEquals("2024001", terminal.readTransactionVariableSymbol());
		assertEquals("cashier 3", terminal.readCashierIdentifier());
		assertEquals("1", terminal.readTransactionNumber());
		assertEquals(6, terminal.readTransactionDate().length());
		assertEquals(6, terminal.readTransactionTime().length());
		assertNotNull(terminal.readTag(TlvTag.TAG_AUTHORIZATION_CODE).getData());
		assertArrayEquals("Order 17".getBytes(), terminal.readTag(TlvTag.TAG_TRANSACTION_TITLE).getData());

		assertEquals(EcrTransactionResult.RESULT_APPROVED, run(EcrTransactionType.TRANS_REFUND, "500"));
		assertEquals(EcrTransactionType.TRANS_REFUND, terminal.readTransactionType());
		assertEquals(985, terminal.readTransactionCurrencyCode());
		assertEquals("2", terminal.readTransactionNumber());
		assertEquals(EcrTransactionResult.RESULT_APPROVED, run(EcrTransactionType.TRANS_PREAUTHORIZATION, "100"));
		assertEquals(EcrTransactionType.TRANS_PREAUTHORIZATION, terminal.readTransactionType());
	}

	@Test
	public void transactionWithoutItsDataIsRefused() {
		assertEquals(EcrStatus.ECR_ERROR, terminal.setTransactionAmount("12.50"));
		assertEquals(EcrStatus.ECR_ERROR, terminal.setTransactionCurrency("XYZ"));
		terminal.setTransactionType(EcrTransactionType.TRANS_SALE);
		assertEquals(EcrStatus.ECR_ERROR, terminal.startTransaction());
		assertEquals(EcrStatus.ECR_ERROR, terminal.waitForStatusChange());
		assertEquals(EcrStatus.ECR_ERROR, terminal.cancelTransaction());
		terminal.closeConnection();
		terminal.setTransactionAmount("100");
		assertEquals(EcrStatus.ECR_NO_LINK, terminal.startTransaction());
	}

	@Test
	public void cancelledTransactionEndsCancelled() {
		terminal.setTransactionType(EcrTransactionType.TRANS_SALE);
		terminal.setTransactionAmount("1000");
		terminal.startTransaction();
		assertEquals(EcrStatus.ECR_OK, terminal.cancelTransaction());
		assertEquals(EcrStatus.ECR_TRANSACTION_FINISHED, terminal.waitForStatusChange());
		assertEquals(EcrTransactionResult.RESULT_CANCELLED, terminal.readTransactionResult());
	}

	@Test
	public void terminalInformationIsReadableOnlyAfterItWasAsked() {
		assertNull(terminal.readTerminalId());
		assertNull(terminal.readMerchantId());
		assertArrayEquals(new String[3], terminal.readTerminalAddress());
		assertEquals(EcrStatus.ECR_OK, terminal.readTerminalInformationData());
		assertEquals("T1000001", terminal.readTerminalId());
		assertEquals("M000123456", terminal.readMerchantId());
		assertEquals("ul. Łódzka 15", terminal.readTerminalAddress()[1]);
	}
}
