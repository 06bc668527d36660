/*
 * Exercises EcrPaymentTerminal end to end against a terminal reached over TCP at localhost port
 * 4000; @Before links a fresh object for every test. The helpers follow the order of calls a
 * transaction needs: set the type and amount, startTransaction, waitForStatusChange until
 * finished, then read the result. The tlv, concat and contains helpers build and search raw TLV
 * bytes for the tag tests. Expected transaction numbers and totals assume the terminal's batch is
 * empty when each test begins, and the tests that share sellAndRefund derive their figures from
 * its four transactions.
 */
package valteria.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import valteria.api.enums.AuthorizationMethod;
import valteria.api.enums.AuthorizationType;
import valteria.api.enums.CardReaderType;
import valteria.api.enums.CommSerialBaudrate;
import valteria.api.enums.CommSerialDataMode;
import valteria.api.enums.EcrBatchStatus;
import valteria.api.enums.EcrGuiExtensionDisplayedMessageIndex;
import valteria.api.enums.EcrGuiExtensionDisplayedTextIndex;
import valteria.api.enums.EcrGuiExtensionInputMaskingMode;
import valteria.api.enums.EcrGuiExtensionInputType;
import valteria.api.enums.EcrGuiExtensionMessageMode;
import valteria.api.enums.EcrGuiExtensionMessageType;
import valteria.api.enums.EcrHandlingTerminalRequestsMode;
import valteria.api.enums.EcrStatus;
import valteria.api.enums.EcrTerminalStatus;
import valteria.api.enums.EcrTransactionResult;
import valteria.api.enums.EcrTransactionType;
import valteria.api.enums.EmvCryptogramType;
import valteria.api.enums.TlvTag;
import valteria.api.tlv.Tag;

public class EcrPaymentTerminalTest {

	/**
	 * A new object is made before each test, so settings made on it do not carry into another test
	 * through this field.
	 */
	private EcrPaymentTerminal terminal;

	@Before
	public void link() {
		terminal = new EcrPaymentTerminal();
		assertEquals(EcrStatus.ECR_OK, terminal.setTcpIpLink("localhost", 4000, 30));
	}

	/**
	 * Only starts the transaction and does not wait, so a caller can cancel it or query the
	 * terminal status while it runs.
	 */
	private void start(EcrTransactionType type, String amount) {
		terminal.setTransactionType(type);
		terminal.setTransactionAmount(amount);
		assertEquals(EcrStatus.ECR_OK, terminal.startTransaction());
	}

	/**
	 * Asserts only that the status reached finished and returns the result, so a declined or
	 * cancelled transaction still passes through here.
	 */
	private EcrTransactionResult run(EcrTransactionType type, String amount) {
		start(type, amount);
		assertEquals(EcrStatus.ECR_TRANSACTION_FINISHED, terminal.waitForStatusChange());
		return terminal.readTransactionResult();
	}

	/**
	 * Joins byte arrays in argument order; each part must be non-null because its length is read.
	 */
	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}

	/**
	 * Encodes one TLV item as the tag bytes from the highest non-zero byte down, one length byte,
	 * then the joined values. For example, tlv(0x7F01, v) with a three-byte v gives 7F 01 03
	 * followed by v. tlv(0x9C, x) with a one-byte x gives 9C 01 followed by x, because the shift-8
	 * step yields zero and is skipped.
	 */
	private static byte[] tlv(int tag, byte[]... values) {
		byte[] value = concat(values);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int shift = 16; shift >= 0; shift -= 8) {
			if (0 != tag >> shift) {
				out.write(tag >> shift);
			}
		}
		// write keeps only the low eight bits, so the helper suits values under 256 bytes; a
		// length of 300 would come out as 44.
		out.write(value.length);
		return concat(out.toByteArray(), value);
	}

	private static boolean contains(byte[] data, byte[] part) {
		// ISO-8859-1 maps every byte to exactly one char and back, so a substring test here is a
		// test for the exact byte sequence.
		return new String(data, StandardCharsets.ISO_8859_1).contains(new String(part, StandardCharsets.ISO_8859_1));
	}

	@Test
	public void linkIsOpenedAskedAndClosed() {
		assertNotNull(terminal.getLibVersion());
		assertEquals(EcrStatus.ECR_OK, terminal.getTerminalStatus());
		assertEquals(EcrStatus.ECR_OK, terminal.closeConnection());
		// After closing, status queries report no link, and getLastReturnCode holds the raw id of
		// that status, which is -2.
		assertEquals(EcrStatus.ECR_NO_LINK, terminal.getTerminalStatus());
		assertEquals(EcrStatus.ECR_NO_LINK.getId(), terminal.getLastReturnCode());
		assertEquals(EcrStatus.ECR_NO_LINK, terminal.closeConnection());
		// An empty host and port 70000, which is above the TCP maximum of 65535, are both expected
		// to be refused as errors rather than as no link.
		assertEquals(EcrStatus.ECR_ERROR, terminal.setTcpIpLink("", 4000, 30));
		assertEquals(EcrStatus.ECR_ERROR, terminal.setTcpIpLink("localhost", 70000, 30));
		assertEquals(EcrStatus.ECR_ERROR, terminal.setSerialLink("", CommSerialDataMode.DATA_MODE_8N1,
				CommSerialBaudrate.BAUDRATE_9600, 30));
		// A serial link on a named device reopens the terminal after the TCP link was closed, and
		// status queries work again.
		assertEquals(EcrStatus.ECR_OK, terminal.setSerialLink("/dev/ttyS0", CommSerialDataMode.DATA_MODE_8N1,
				CommSerialBaudrate.BAUDRATE_115200, 30));
		assertEquals(EcrStatus.ECR_OK, terminal.getTerminalStatus());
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
		// The EUR set before the sale is expected back as 978. The refund below sets no currency
		// and reads 985, so the currency applies to one transaction only.
		assertEquals(978, terminal.readTransactionCurrencyCode());
		assertEquals("EUR", terminal.readTransactionCurrencyLabel());
		assertEquals("2024001", terminal.readTransactionVariableSymbol());
		assertEquals("cashier 3", terminal.readCashierIdentifier());
		// Number 1 for the sale and 2 for the refund show that numbers count up within the batch,
		// which this test assumes starts empty.
		assertEquals("1", terminal.readTransactionNumber());
		assertEquals(6, terminal.readTransactionDate().length());
		assertEquals(6, terminal.readTransactionTime().length());
		assertNotNull(terminal.readTag(TlvTag.TAG_AUTHORIZATION_CODE).getData());
		assertArrayEquals("Order 17".getBytes(), terminal.readTag(TlvTag.TAG_TRANSACTION_TITLE).getData());
		assertEquals(CardReaderType.READER_CHIP, terminal.readUsedCardReaderType());
		assertEquals(AuthorizationType.AUTHORIZATION_ONLINE, terminal.readAuthorizationType());
		assertEquals(AuthorizationMethod.METHOD_PIN, terminal.readAuthorizationMethod());
		assertEquals(EmvCryptogramType.CRYPTOGRAM_TC, terminal.readEmvCryptogramType());
		assertEquals("A0000000031010", terminal.readTransactionAid());

		assertEquals(EcrTransactionResult.RESULT_APPROVED, run(EcrTransactionType.TRANS_REFUND, "500"));
		assertEquals(EcrTransactionType.TRANS_REFUND, terminal.readTransactionType());
		assertEquals(985, terminal.readTransactionCurrencyCode());
		assertEquals("2", terminal.readTransactionNumber());
		assertEquals(EcrTransactionResult.RESULT_APPROVED, run(EcrTransactionType.TRANS_PREAUTHORIZATION, "100"));
		assertEquals(EcrTransactionType.TRANS_PREAUTHORIZATION, terminal.readTransactionType());
	}

	@Test
	public void transactionWithoutItsDataIsRefused() {
		// An amount with a decimal point is refused because amounts are plain minor units, so
		// 12.50 must be given as 1250.
		assertEquals(EcrStatus.ECR_ERROR, terminal.setTransactionAmount("12.50"));
		assertEquals(EcrStatus.ECR_ERROR, terminal.setTransactionCurrency("XYZ"));
		terminal.setTransactionType(EcrTransactionType.TRANS_SALE);
		// The start fails because the refused amount left none set. With nothing running, wait and
		// cancel then fail too.
		assertEquals(EcrStatus.ECR_ERROR, terminal.startTransaction());
		assertEquals(EcrStatus.ECR_ERROR, terminal.waitForStatusChange());
		assertEquals(EcrStatus.ECR_ERROR, terminal.cancelTransaction());
		terminal.closeConnection();
		terminal.setTransactionAmount("100");
		// With the link closed, no link is reported even though an amount is now set, so the link
		// check comes before the data check.
		assertEquals(EcrStatus.ECR_NO_LINK, terminal.startTransaction());
	}

	@Test
	public void cancelledTransactionEndsCancelled() {
		start(EcrTransactionType.TRANS_SALE, "1000");
		// Cancelling succeeds at once, but the cancelled result becomes readable only after
		// waitForStatusChange reports the end.
		assertEquals(EcrStatus.ECR_OK, terminal.cancelTransaction());
		assertEquals(EcrStatus.ECR_TRANSACTION_FINISHED, terminal.waitForStatusChange());
		assertEquals(EcrTransactionResult.RESULT_CANCELLED, terminal.readTransactionResult());
	}

	@Test
	public void terminalInformationIsReadableOnlyAfterItWasAsked() {
		// Terminal details are null, and the address is three null slots, until
		// readTerminalInformationData fetches them.
		assertNull(terminal.readTerminalId());
		assertNull(terminal.readMerchantId());
		assertArrayEquals(new String[3], terminal.readTerminalAddress());
		assertEquals(EcrStatus.ECR_OK, terminal.readTerminalInformationData());
		assertEquals("T1000001", terminal.readTerminalId());
		assertEquals("M000123456", terminal.readMerchantId());
		// Index 1 of the address array holds the street line, which the customer printout test
		// also expects to see.
		assertEquals("ul. Łódzka 15", terminal.readTerminalAddress()[1]);
	}

	@Test
	public void saleOptionsGiveTokenReferenceAndLanguages() {
		terminal.setTransactionTokenGenerationEnabled();
		terminal.setTransactionReferenceNumberGenerationEnabled();
		terminal.setCashierLanguage("pl");
		terminal.setCardholderLanguage("en");
		run(EcrTransactionType.TRANS_SALE, "100");
		String token = terminal.readCardToken();
		assertEquals(16, token.length());
		// With generation enabled, the terminal makes a twelve-digit reference number.
		assertEquals("000000000001", terminal.readReferenceNumber());
		assertEquals("en", terminal.readClientCopyLanguage());
		// Cashier pl and cardholder en differ, so a multilanguage printout is required and the
		// client copy uses the cardholder language. With both set to pl below, it is not required.
		assertTrue(terminal.readIfMultilanguagePrintoutIsRequired());

		terminal.setTransactionTokenGenerationEnabled();
		terminal.setTransactionReferenceNumber("REF-9");
		terminal.setCashierLanguage("pl");
		terminal.setCardholderLanguage("pl");
		run(EcrTransactionType.TRANS_SALE, "200");
		// The same card gives the same 16-character token on a later sale, while the explicit
		// reference REF-9 replaces a generated one.
		assertEquals(token, terminal.readCardToken());
		assertEquals("REF-9", terminal.readReferenceNumber());
		assertFalse(terminal.readIfMultilanguagePrintoutIsRequired());

		run(EcrTransactionType.TRANS_SALE, "300");
		// The third sale re-enables neither option, so token and reference come back null: both
		// settings last for one transaction.
		assertNull(terminal.readCardToken());
		assertNull(terminal.readReferenceNumber());
	}

	@Test
	public void completionAndReversalNeedTheirOriginalInTheBatch() {
		run(EcrTransactionType.TRANS_PREAUTHORIZATION, "1000");
		String preauthorization = terminal.readTransactionNumber();
		run(EcrTransactionType.TRANS_SALE, "700");
		String sale = terminal.readTransactionNumber();

		terminal.setNumberOfTransactionToComplete(sale);
		// A completion that points at a sale instead of a preauthorization is declined, yet it
		// still finishes normally.
		assertEquals(EcrTransactionResult.RESULT_DECLINED, run(EcrTransactionType.TRANS_COMPLETION, "900"));
		terminal.setNumberOfTransactionToComplete(preauthorization);
		assertEquals(EcrTransactionResult.RESULT_APPROVED, run(EcrTransactionType.TRANS_COMPLETION, "900"));
		assertEquals(EcrTransactionType.TRANS_PREAUTHORIZATION, terminal.readOriginalTransactionType());
		assertFalse(terminal.readIfTransactionWasReversal());

		terminal.setTransactionType(EcrTransactionType.TRANS_REVERSAL);
		terminal.setNumberOfTransactionToReverse(sale);
		// The reversal is started without setting an amount, and start still succeeds; the number
		// of the sale to reverse is what it needs.
		assertEquals(EcrStatus.ECR_OK, terminal.startTransaction());
		terminal.waitForStatusChange();
		assertEquals(EcrTransactionResult.RESULT_APPROVED, terminal.readTransactionResult());
		assertEquals(EcrTransactionType.TRANS_SALE, terminal.readOriginalTransactionType());
		assertTrue(terminal.readIfTransactionWasReversal());
		assertTrue(terminal.readIfReversalWasManual());

		// Number 99 does not exist in this batch, so the reversal of it is declined.
		terminal.setNumberOfTransactionToReverse("99");
		assertEquals(EcrTransactionResult.RESULT_DECLINED, run(EcrTransactionType.TRANS_REVERSAL, "700"));

		terminal.getReportTotalSummary();
		// The expected 1900 over 2 entries is the preauthorization 1000 plus the approved
		// completion 900. The reversed sale of 700 and the declined attempts are expected not to
		// count.
		assertEquals("1900", terminal.readReportEntry(0).getAmount());
		assertEquals(2, terminal.readReportEntry(0).getCount());
	}

	@Test
	public void blikNeedsASixDigitCode() {
		// A six-digit code is approved; the five-digit code below is declined even though the
		// transaction runs to its end.
		terminal.setTransactionBlikCode("123456");
		assertEquals(EcrTransactionResult.RESULT_APPROVED, run(EcrTransactionType.TRANS_BLIK, "2500"));
		terminal.setTransactionBlikCode("12345");
		assertEquals(EcrTransactionResult.RESULT_DECLINED, run(EcrTransactionType.TRANS_BLIK, "2500"));
	}

	@Test
	public void dccSaleIsInTheCardholdersCurrency() {
		terminal.setDccCurrency("EUR");
		terminal.setDccAmount("235");
		terminal.setDccExchangeRate("4.2553");
		run(EcrTransactionType.TRANS_SALE, "1000");
		// In a DCC sale the transaction amount and label read back in the cardholder currency, 235
		// EUR. The terminal-currency amount stays 1000 PLN, since 1000 / 235 ≈ 4.2553.
		assertEquals("235", terminal.readTransactionAmount());
		assertEquals("EUR", terminal.readTransactionCurrencyLabel());
		assertEquals("1000", terminal.readTransactionAmountInTerminalCurrency());
		assertEquals(985, terminal.readTerminalCurrencyCode());
		assertEquals("PLN", terminal.readTerminalCurrencyLabel());
		assertEquals("4.2553", terminal.readTransactionExchangeRate());
		// The exponent comes back as the character '2', not the number 2.
		assertEquals('2', terminal.readCurrencyExponent());
		assertEquals(EcrStatus.ECR_ERROR, terminal.setDccCurrency("ABC"));
	}

	@Test
	public void evoucherGivesACouponForItsEan() {
		terminal.setTransactionType(EcrTransactionType.TRANS_EVOUCHER);
		terminal.setEvoucherOperationType(1);
		// An e-voucher start is refused while no EAN is set, even with the type and operation
		// already set.
		assertEquals(EcrStatus.ECR_ERROR, terminal.startEvoucherTransaction());
		terminal.setEvoucherEan("5901234123457");
		terminal.setTransactionAmount("5000");
		assertEquals(EcrStatus.ECR_OK, terminal.startEvoucherTransaction());
		terminal.waitForStatusChange();
		// The coupon code is expected to be the EAN followed by 000001, and the coupon value
		// echoes the 5000 amount.
		assertEquals("5901234123457000001", new String(terminal.readTag(TlvTag.TAG_EV_COUPON_CODE).getData()));
		assertArrayEquals("5000".getBytes(), terminal.readTag(TlvTag.TAG_EV_COUPON_VALUE).getData());
	}

	@Test
	public void fleetCardDataIsFoundInItsItemsAndFlags() {
		// Each fleet item wraps a DF02 product code in a 7F01 constructed tag. The items are
		// indexed from 0 in the order added, so index 1 is ON and index 2 does not exist.
		terminal.addFleetCardData(tlv(0x7F01, tlv(0xDF02, "95".getBytes())));
		terminal.addFleetCardData(tlv(0x7F01, tlv(0xDF02, "ON".getBytes())));
		// The 7F02 tag carries a flag byte 1 in DF01, a mileage in DF05 and a code-to-name list in
		// DF02, from which readFleetCardProductName looks up ON as Diesel.
		terminal.setTag(new Tag(0x7F02, concat(tlv(0xDF01, new byte[] {1}), tlv(0xDF05, "120500".getBytes()),
				tlv(0xDF02, "95=Pb95;ON=Diesel".getBytes()))));
		// Before the sale the indicator is false, so fleet data is read from the transaction
		// answer and not from what was set.
		assertFalse(terminal.readIfIsFleetCardIndicator());
		run(EcrTransactionType.TRANS_SALE, "15000");
		assertTrue(terminal.readIfIsFleetCardIndicator());
		assertArrayEquals(tlv(0xDF02, "ON".getBytes()), terminal.readFleetCardProductData(1));
		assertNull(terminal.readFleetCardProductData(2));
		assertArrayEquals("120500".getBytes(), terminal.readFleetCardData(TlvTag.TAG_FLEET_CARD_TAG_MILEAGE).getData());
		assertEquals("Diesel", terminal.readFleetCardProductName("ON"));
		assertNull(terminal.readFleetCardProductName("LPG"));
		// With flag byte 1 sent, the test expects the signature flag on and the
		// no-amount-on-customer-copy flag off.
		assertTrue(terminal.readIfIsFleetCardSignature());
		assertFalse(terminal.readIfIsFleetCardWithoutAmountOnCustomerCopy());
	}

	@Test
	public void mspAndCardsetDataGoThroughTheTransaction() {
		byte[] first = tlv(0x7F01, tlv(0xDF04, "Gift".getBytes()));
		byte[] second = tlv(0x7F01, tlv(0xDF03, "300".getBytes()));
		byte[] cardset = tlv(0x7F01, tlv(0xDF02, "1,4".getBytes()));
		terminal.addMSPData(first);
		terminal.addMSPData(second);
		terminal.addTransactionParametersCardsetData(cardset);
		run(EcrTransactionType.TRANS_SALE, "300");
		// MSP items come back as one byte array, in the order they were added.
		assertArrayEquals(concat(first, second), terminal.readMSPData());
		assertArrayEquals(cardset, terminal.readTag(TlvTag.TAG_CONSTRUCTED_TRANSACTION_PARAMETERS_ITEM_LIST).getData());
	}

	@Test
	public void savvyGiftCardDataIsReadFromItsTag() {
		terminal.setTag(new Tag(0x7F04, tlv(0xDF02, "2500".getBytes())));
		run(EcrTransactionType.TRANS_SALE, "500");
		// The 7F04 tag set before the first sale makes it a gift card sale. The second sale,
		// without the tag, is not one, so setTag applies to one transaction.
		assertTrue(terminal.readIfIsSavvyGiftCardIndicator());
		assertArrayEquals("2500".getBytes(),
				terminal.readSavvyGiftCardData(TlvTag.TAG_SAVVY_GIFT_CARD_TAG_NEW_BALANCE).getData());
		run(EcrTransactionType.TRANS_SALE, "500");
		assertFalse(terminal.readIfIsSavvyGiftCardIndicator());
	}

	@Test
	public void ownTagsGoInAndComeOut() {
		terminal.setTag(new Tag(TlvTag.TAG_AMOUNT_OF_TIP.getId(), "150".getBytes()));
		terminal.setTag(new Tag(TlvTag.TAG_APP_PREFERRED_NAME.getId(), "Visa".getBytes()));
		// setTagToEmpty makes the tag come back as an empty array, while a tag never set, such as
		// the cashback amount, reads as null data.
		terminal.setTagToEmpty(new Tag(TlvTag.TAG_APP_LABEL.getId(), null));
		run(EcrTransactionType.TRANS_SALE, "1500");
		assertEquals("150", terminal.readTransactionAmountOfTip());
		assertArrayEquals(new byte[0], terminal.readTag(TlvTag.TAG_APP_LABEL).getData());
		assertNull(terminal.readTag(TlvTag.TAG_CASHBACK_AMOUNT).getData());
		// readResultTags gives the raw encoded answer, so tlv rebuilds each expected item byte for
		// byte and contains searches for it.
		assertTrue(contains(terminal.readResultTags(), tlv(0x9F12, "Visa".getBytes())));
		assertTrue(contains(terminal.readResultTags(), tlv(0x9F02, "1500".getBytes())));
	}

	@Test
	public void terminalRequestsHoldTheTransactionUntilContinued() {
		// Continuing with no pending request is an error.
		assertEquals(EcrStatus.ECR_ERROR, terminal.continueTransaction());
		terminal.setHandleTerminalRequests(EcrHandlingTerminalRequestsMode.HANDLE_REQUESTS_ON);
		start(EcrTransactionType.TRANS_SALE, "800");
		assertEquals(EcrStatus.ECR_TERMINAL_REQUEST, terminal.waitForStatusChange());
		// A pending request is reported again on each wait until continueTransaction lets the
		// transaction go on to finish.
		assertEquals(EcrStatus.ECR_TERMINAL_REQUEST, terminal.waitForStatusChange());
		assertEquals(EcrStatus.ECR_OK, terminal.continueTransaction());
		assertEquals(EcrStatus.ECR_TRANSACTION_FINISHED, terminal.waitForStatusChange());
		assertEquals(EcrTransactionResult.RESULT_APPROVED, terminal.readTransactionResult());
	}

	@Test
	public void lastTransactionDataIsTheLastOfTheBatch() {
		// With an empty batch there is no last transaction to fetch.
		assertEquals(EcrStatus.ECR_ERROR, terminal.getLastTransactionData());
		run(EcrTransactionType.TRANS_SALE, "600");
		terminal.readTerminalInformationData();
		// After another exchange, the read functions no longer show the sale;
		// getLastTransactionData reloads it from the batch.
		assertNull(terminal.readTransactionAmount());
		assertEquals(EcrStatus.ECR_OK, terminal.getLastTransactionData());
		assertEquals("600", terminal.readTransactionAmount());
		assertEquals("1", terminal.readTransactionNumber());
	}

	@Test
	public void rawExchangeRunsTheRequestToItsEnd() {
		// Sends raw TLV without the setters: tag 9C with "0" and tag 9F02 with amount 700. The
		// exchange runs the whole transaction, so the result can be read right after.
		byte[] answer = terminal.cmdExchange(concat(tlv(0x9C, "0".getBytes()), tlv(0x9F02, "700".getBytes())));
		assertTrue(contains(answer, tlv(0x9F02, "700".getBytes())));
		assertEquals(EcrTransactionResult.RESULT_APPROVED, terminal.readTransactionResult());
		assertArrayEquals(answer, terminal.readResultTags());
		terminal.closeConnection();
		// With no link the raw exchange returns null instead of a status.
		assertNull(terminal.cmdExchange(answer));
	}

	/**
	 * Builds a batch of sale 1000, sale 1000, refund 500 and an EUR sale of 300. The four
	 * transactions net 1000 + 1000 - 500 + 300 = 1800, and their sales sum to 2300.
	 */
	private void sellAndRefund() {
		run(EcrTransactionType.TRANS_SALE, "1000");
		run(EcrTransactionType.TRANS_SALE, "1000");
		run(EcrTransactionType.TRANS_REFUND, "500");
		terminal.setTransactionCurrency("EUR");
		run(EcrTransactionType.TRANS_SALE, "300");
	}

	private void assertEntry(String name, int count, String amount, EcrReportEntry entry) {
		assertEquals(name, entry.getName());
		assertEquals(count, entry.getCount());
		assertEquals(amount, entry.getAmount());
	}

	@Test
	public void summaryReportCountsAndSumsTheBatch() {
		sellAndRefund();
		assertEquals(EcrStatus.ECR_OK, terminal.generateReport());
		assertEquals("SUMMARY REPORT", terminal.readReportTitle());
		assertFalse(terminal.readIfReportIsMulticurrency());
		// The plain summary folds all four transactions into one VISA line of 1800, so index 1 is
		// null.
		assertEntry("VISA", 4, "1800", terminal.readReportEntry(0));
		assertEquals(1, terminal.readReportEntry(0).getId());
		assertNull(terminal.readReportEntry(1));

		terminal.setMulticurrencyReport(true);
		terminal.generateReport();
		assertTrue(terminal.readIfReportIsMulticurrency());
		assertEquals(2, terminal.readReportCurrencyNumber());
		assertEquals("EUR", terminal.readMulticurrencyReportCurrency(1));
		// Split by currency, the first currency holds three transactions netting 1500 and EUR
		// holds the 300 sale. Entries are addressed by currency index, then entry index.
		assertEntry("VISA", 3, "1500", terminal.readMulticurrencyReportEntry(0, 0));
		assertEntry("VISA", 1, "300", terminal.readMulticurrencyReportEntry(1, 0));
		assertNull(terminal.readMulticurrencyReportEntry(1, 1));

		terminal.setMulticurrencyReport(false);
		terminal.setEntryIdReport(true);
		terminal.generateReport();
		// With entry ids on, the refund appears as its own line, at index 2 with id 3.
		assertEntry("REFUND", 1, "-500", terminal.readReportEntry(2));
		assertEquals(3, terminal.readReportEntry(2).getId());

		terminal.setCardsetId(2);
		terminal.getReportCardsetSummary();
		// Card set 2 has no transactions, so its summary has no entries.
		assertNull(terminal.readReportEntry(0));
		terminal.getReportTotalSummary();
		assertEntry("TOTAL", 4, "1800", terminal.readReportEntry(0));

		terminal.setResetReport(true);
		// Setting the reset flag alone leaves the batch full; only the next generateReport empties
		// it.
		assertEquals(EcrBatchStatus.BATCH_NOT_EMPTY, terminal.readBatchStatus());
		terminal.generateReport();
		assertEquals(4, terminal.readReportEntry(3).getId());
		assertEquals(EcrBatchStatus.BATCH_EMPTY, terminal.readBatchStatus());
		terminal.closeConnection();
		// Once the link is closed, report generation reports no link.
		assertEquals(EcrStatus.ECR_NO_LINK, terminal.generateReport());
	}

	@Test
	public void transactionAnalysisListsTheBatchPerType() {
		sellAndRefund();
		terminal.generateTransactionAnalysis();
		// Per type, SALE counts 3 for 1000 + 1000 + 300 = 2300, and the refund shows as negative.
		assertEntry("SALE", 3, "2300", terminal.readReportEntry(0));
		assertEntry("REFUND", 1, "-500", terminal.readReportEntry(1));
		terminal.getTransactionAnalysisDetails();
		// Details list each transaction, so index 3 is the fourth one, the EUR sale of 300.
		assertEntry("SALE", 1, "300", terminal.readReportEntry(3));
		terminal.getTransactionAnalysisSummary();
		assertEntry("TOTAL", 4, "1800", terminal.readReportEntry(0));
	}

	@Test
	public void dccAnalysisListsTheDccCurrencies() {
		run(EcrTransactionType.TRANS_SALE, "1000");
		// EUR twice and USD once, each with a DCC amount of 200, give EUR 2 for 400 and USD 1 for
		// 200. The first sale of 1000 has no DCC data and is left out of the 3-for-600 total.
		for (String currency : new String[] {"EUR", "USD", "EUR"}) {
			terminal.setDccCurrency(currency);
			terminal.setDccAmount("200");
			run(EcrTransactionType.TRANS_SALE, "900");
		}
		terminal.generateDccAnalysis();
		assertEntry("EUR", 2, "400", terminal.readReportEntry(0));
		assertEntry("USD", 1, "200", terminal.readReportEntry(1));
		assertNull(terminal.readReportEntry(2));
		// Currency 840 narrows the currency summary to one entry whose id is that code.
		terminal.setCurrencyId(840);
		terminal.getTransactionDccAnalysisCurrencySummary();
		assertEquals(840, terminal.readReportEntry(0).getId());
		assertNull(terminal.readReportEntry(1));
		terminal.getTransactionDccAnalysisTotalSummary();
		assertEntry("TOTAL", 3, "600", terminal.readReportEntry(0));
	}

	@Test
	public void batchGivesBackItsTransactions() {
		sellAndRefund();
		terminal.setTransactionId(3);
		assertEquals(EcrStatus.ECR_OK, terminal.getSingleTransactionFromBatch());
		// Transaction id 3 is the refund, and in the batch its amount reads unsigned as 500,
		// unlike the -500 in reports.
		assertEquals(EcrTransactionType.TRANS_REFUND, terminal.readTransactionType());
		assertEquals("500", terminal.readTransactionAmount());
		terminal.setTransactionId(9);
		// Id 9 is beyond the four transactions in the batch, so the fetch fails.
		assertEquals(EcrStatus.ECR_ERROR, terminal.getSingleTransactionFromBatch());
		terminal.getBatchSummary();
		assertEntry("REFUND", 1, "-500", terminal.readReportEntry(1));
	}

	private String input(EcrGuiExtensionInputType type, String text) {
		return terminal.guiExtensionGetInput(type, EcrGuiExtensionInputMaskingMode.MASKING_NONE,
				EcrGuiExtensionDisplayedTextIndex.TEXT_ENTER_NUMBER, 4, 6, 30, text);
	}

	@Test
	public void guiExtensionTakesTheInputThatFits() {
		assertEquals("1234", input(EcrGuiExtensionInputType.INPUT_NUMERIC, "1234"));
		// A letter is refused in numeric input. In alphanumeric input, three and seven characters
		// are refused while four are accepted, and each refusal reads as null.
		assertNull(input(EcrGuiExtensionInputType.INPUT_NUMERIC, "12a4"));
		assertEquals("12a4", input(EcrGuiExtensionInputType.INPUT_ALPHANUMERIC, "12a4"));
		assertNull(input(EcrGuiExtensionInputType.INPUT_ALPHANUMERIC, "123"));
		assertNull(input(EcrGuiExtensionInputType.INPUT_ALPHANUMERIC, "1234567"));
		assertEquals(EcrStatus.ECR_OK, terminal.guiExtensionSetOutput(EcrGuiExtensionDisplayedMessageIndex.MESSAGE_THANK_YOU,
				EcrGuiExtensionMessageType.MESSAGE_TYPE_INFO, 5, EcrGuiExtensionMessageMode.MESSAGE_MODE_NO_CONFIRMATION));
		terminal.closeConnection();
		// Without a link, input returns null.
		assertNull(input(EcrGuiExtensionInputType.INPUT_NUMERIC, "1234"));
	}

	@Test
	public void updaterExtensionAnswersTheVersions() {
		// The application versions answer is expected to equal the library version string, and the
		// OS answer to equal the os.name and os.version properties joined by a space.
		assertEquals(terminal.getLibVersion(), terminal.updaterExtensionGetApplicationsVersions());
		assertEquals(System.getProperty("os.name") + " " + System.getProperty("os.version"),
				terminal.updaterExtensionGetOSVersion());
	}

	@Test
	public void standbyLastsUntilSwitchedOffOrATransaction() {
		assertEquals(EcrTerminalStatus.TERMINAL_READY, terminal.readTerminalStatus());
		// "1" enters standby and "0" leaves it.
		assertEquals(EcrStatus.ECR_OK, terminal.setStandby("1"));
		assertEquals(EcrTerminalStatus.TERMINAL_STANDBY, terminal.readTerminalStatus());
		terminal.setStandby("0");
		assertEquals(EcrTerminalStatus.TERMINAL_READY, terminal.readTerminalStatus());
		terminal.setStandby("1");
		start(EcrTransactionType.TRANS_SALE, "100");
		// Starting a sale takes the terminal out of standby to busy, and after the sale it returns
		// to ready rather than to standby.
		assertEquals(EcrTerminalStatus.TERMINAL_BUSY, terminal.readTerminalStatus());
		terminal.waitForStatusChange();
		assertEquals(EcrTerminalStatus.TERMINAL_READY, terminal.readTerminalStatus());
	}

	@Test
	public void transactionPrintoutsShowTheAnswer() {
		// Before any transaction the printout is an empty array, not null, because the handler is
		// active and the terminal has no lines yet.
		assertEquals(0, terminal.getTransactionCustomerPrintoutHandler().getPrintout().length);
		terminal.readTerminalInformationData();
		run(EcrTransactionType.TRANS_SALE, "4321");
		List<String> customer = Arrays.asList(terminal.getTransactionCustomerPrintoutHandler().getPrintout());
		assertTrue(customer.contains("ul. Łódzka 15"));
		// Amount 4321 in minor units prints as 43.21 with the currency exponent 2.
		assertTrue(customer.contains("AMOUNT: 43.21 PLN"));
		assertTrue(customer.contains("CARD: ************1111"));
		assertTrue(customer.contains("CUSTOMER COPY"));
		String[] merchant = terminal.getTransactionMerchantPrintoutHandler().getPrintout();
		assertEquals("MERCHANT COPY", merchant[merchant.length - 1]);
		// Taking the fiscal handler does not affect merchant, because its lines were already read
		// into an array.
		String[] fiscal = terminal.getTransactionMerchantFiscalPrintoutHandler().getPrintout();
		assertEquals("Sklep Spożywczy \"Żabka\" nr 12", merchant[0]);
		assertEquals(merchant.length, fiscal.length);
		for (int i = 0; i < merchant.length; i++) {
			// Each fiscal line is the merchant line cut to at most 24 characters; Math.min keeps
			// substring from running past the end of shorter lines.
			assertEquals(merchant[i].substring(0, Math.min(24, merchant[i].length())), fiscal[i]);
		}
	}

	@Test
	public void evoucherPrintoutShowsTheCoupon() {
		run(EcrTransactionType.TRANS_SALE, "100");
		// After a card sale the e-voucher printout is empty, so that printout fills only after an
		// e-voucher transaction.
		assertEquals(0, terminal.getEvoucherCustomerPrintoutHandler().getPrintout().length);
		terminal.setTransactionType(EcrTransactionType.TRANS_EVOUCHER);
		terminal.setEvoucherOperationType(1);
		terminal.setEvoucherEan("5901234123457");
		terminal.setTransactionAmount("5000");
		terminal.startEvoucherTransaction();
		terminal.waitForStatusChange();
		List<String> printout = Arrays.asList(terminal.getEvoucherMerchantPrintoutHandler().getPrintout());
		assertTrue(printout.contains("EAN: 5901234123457"));
		assertTrue(printout.contains("VALUE: 50.00 PLN"));
	}

	@Test
	public void reportPrintoutsShowTheLastReport() {
		assertEquals(0, terminal.getFullSummaryPrintoutHandler().getPrintout().length);
		sellAndRefund();
		terminal.generateTransactionAnalysis();
		SimplePrintoutHandler handler = terminal.getShortTransactionAnalysisPrintoutHandler();
		assertArrayEquals(new String[] {"TRANSACTION ANALYSIS", "TOTAL 4 18.00"}, handler.getPrintout());
		assertArrayEquals(new String[] {"TRANSACTION ANALYSIS", "SALE 3 23.00", "REFUND 1 -5.00", "TOTAL 4 18.00"},
				terminal.getFullSummaryPrintoutHandler().getPrintout());
		// Taking the full summary handler made the earlier short handler inactive, so it now
		// returns null.
		assertNull(handler.getPrintout());
		String[] closing = terminal.getClosingDayPrintoutHandler().getPrintout();
		assertEquals("BATCH CLOSED", closing[closing.length - 1]);
		ExtendedPrintoutHandler other = new EcrPaymentTerminal().getFullSummaryPrintoutHandler();
		terminal.getFullSummaryPrintoutHandler();
		// A handler from a second EcrPaymentTerminal stays active when the first terminal hands
		// out a new handler.
		assertNotNull(other.getPrintout());
	}
}
