package valteria.api;

import valteria.api.enums.AuthorizationMethod;
import valteria.api.enums.AuthorizationType;
import valteria.api.enums.CardReaderType;
import valteria.api.enums.CommSerialBaudrate;
import valteria.api.enums.CommSerialDataMode;
import valteria.api.enums.EcrBatchStatus;
import valteria.api.enums.EcrCommProtocol;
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
import valteria.terminal.NativeEcrPaymentTerminal;

import java.io.UnsupportedEncodingException;

/**
 * The main class of the API
 *
 */
public class EcrPaymentTerminal {

	private NativeEcrPaymentTerminal terminal;
	private PrintoutHandler printout;

	static {
		// Runs once, when the class is first initialized, so the native library is loaded before
		// any native method of NativeEcrPaymentTerminal can be called. System.loadLibrary adds the
		// platform's prefix and suffix itself. On Windows no "lib" prefix is added, so the name
		// carries it here; on other systems the bare name maps to a file already starting with
		// "lib". If loading fails, class initialization fails with an UnsatisfiedLinkError and no
		// instance can be created.
		if (System.getProperty("os.name").toLowerCase().contains("win")) {
			// Maps to libecrjava.dll on the library path.
			System.loadLibrary("libecrjava");
		} else {
			// Maps to libecrjava.so on Linux, so both branches load a file named libecrjava with
			// the platform's suffix.
			System.loadLibrary("ecrjava");
		}
	}

	/**
	 * Default constructor. It creates underlying C library and initializes
	 * its data.
	 */
	public EcrPaymentTerminal() {
		// The native object must exist before initialize() and the printout registration, since
		// both use this field.
		terminal = new NativeEcrPaymentTerminal();
		// Runs before the native object is handed to PrintoutHandler, so the object it receives
		// has already been initialized.
		initialize();
		// This is a static call, so the registration belongs to the PrintoutHandler class rather
		// than to this instance. Every new EcrPaymentTerminal repeats it with its own native
		// object.
		PrintoutHandler.setNativeTerminal(terminal);
		// No handler is active yet; every printout getter tests for null before deactivating the
		// previous handler.
		printout = null;
	}

	/**
	 * Prepares transaction, specifies its type.
	 *
	 * @param type type of transaction to be performed
	 * @return status of setting the transaction type
	 *
	 * @see EcrPaymentTerminal#startTransaction()
	 * @see EcrPaymentTerminal#startEvoucherTransaction()
	 */
	public final EcrStatus setTransactionType(EcrTransactionType type) {
		// Enum arguments are sent as their numeric id, and the native int result is mapped back
		// through EcrStatus.getInstance. A null type throws NullPointerException before the native
		// call. The other methods taking enums follow the same pattern.
		return EcrStatus.getInstance(terminal.setTransactionType(type.getId()));
	}

	/**
	 * Sets transaction amount.
	 *
	 * @param amount transaction amount
	 * @return status of setting the transaction amount.
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setTransactionAmount(String amount) {
		return EcrStatus.getInstance(terminal.setTransactionAmount(amount));
	}

	/**
	 * Sets text to be displayed on terminal's screen during payment.
	 *
	 * @param title text message to be shown
	 * @return status of setting the transaction title
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setTransactionTitle(String title) {
		return EcrStatus.getInstance(terminal.setTransactionTitle(title));
	}

	/**
	 * Sets BLiK code to be used during BLiK transaction.
	 *
	 * @param blikCode BLiK code
	 * @return status of setting the BLiK code
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setTransactionBlikCode(String blikCode) {
		return EcrStatus.getInstance(terminal.setTransactionBlikCode(blikCode));
	}

	/**
	 * Sets operation type for EVoucher transaction.
	 *
	 * @param opType operation type (refer to API documentation for the full list of
	 * these)
	 * @return status of setting the operation type
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setEvoucherOperationType(int opType) {
		return EcrStatus.getInstance(terminal.setEvoucherOperationType(opType));
	}

	/**
	 * Sets EVoucher EAN number to be used during EVoucher transaction.
	 *
	 * @param ean EAN number of the EVoucher
	 * @return status of setting the EAN number
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setEvoucherEan(String ean) {
		return EcrStatus.getInstance(terminal.setEvoucherEan(ean));
	}

	/**
	 * Refer to Data Communication Protocol documention for the information
	 * related to this method.
	 *
	 * @param type type of the input
	 * @param maskMode masking mode of the input
	 * @param textOnDisplay index of the text shown on the display
	 * @param inputValueMinLength minimum length of the input
	 * @param inputValueMaxLength maximum length of the input
	 * @param timeout input timeout
	 * @param outputText pre-entered text
	 * @return text entered on the terminal
	 */
	public final String guiExtensionGetInput(EcrGuiExtensionInputType type,
			EcrGuiExtensionInputMaskingMode maskMode, EcrGuiExtensionDisplayedTextIndex textOnDisplay,
			int inputValueMinLength, int inputValueMaxLength, int timeout, String outputText) {
		// A null enum argument throws NullPointerException before anything reaches the terminal.
		// The length limits and the timeout are passed on without any check here.
		return terminal.guiExtensionGetInput(type.getId(), maskMode.getId(), textOnDisplay.getId(),
				inputValueMinLength, inputValueMaxLength, timeout, outputText);
	}

	/**
	 * Refer to Data Communication Protocol documention for the information
	 * related to this method.
	 *
	 * @param index index of the displayed message
	 * @param type type of the message
	 * @param timeout output timeout
	 * @param resultMode mode of the message
	 * @return status of setting the output
	 *
	 */
	public final EcrStatus guiExtensionSetOutput(EcrGuiExtensionDisplayedMessageIndex index,
			EcrGuiExtensionMessageType type, int timeout, EcrGuiExtensionMessageMode resultMode) {
		// A null index, type or mode throws NullPointerException here; the timeout is forwarded
		// unchecked.
		return EcrStatus.getInstance(terminal.guiExtensionSetOutput(index.getId(), type.getId(), timeout, resultMode.getId()));
	}

	/**
	 * Refer to Data Communication Protocol documention for the information
	 * related to this method.
	 *
	 * @return versions of the terminal's applications
	 *
	 */
	public final String updaterExtensionGetApplicationsVersions() {
		return terminal.updaterExtensionGetApplicationsVersions();
	}

	/**
	 * Refer to Data Communication Protocol documention for the information
	 * related to this method.
	 *
	 * @return version of the terminal's OS
	 *
	 */
	public final String updaterExtensionGetOSVersion() {
		return terminal.updaterExtensionGetOSVersion();
	}

	/**
	 * Changes terminal's standby mode.
	 *
	 * @param type standby setting
	 * @return status of setting the standby mode
	 */
	public final EcrStatus setStandby(String type) {
		return EcrStatus.getInstance(terminal.setStandby(type));
	}

	/**
	 * Sets additional printout data.
	 *
	 * @param additionalPrintoutData additional printout data
	 * @return status of setting the additional printout data
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setAdditionalPrintoutData(String additionalPrintoutData) {
		return EcrStatus.getInstance(terminal.setAdditionalPrintoutData(additionalPrintoutData));
	}

	/**
	 * Sets transaction variable symbol. Refer to Data Communication Protocol
	 * documention for the information related to this method.
	 *
	 * @param variableSymbol string representing variable symbol
	 * @return status of setting the variable symbol
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setTransactionVariableSymbol(String variableSymbol) {
		return EcrStatus.getInstance(terminal.setTransactionVariableSymbol(variableSymbol));
	}

	/**
	 * Sets transaction specific symbol. Refer to Data Communication Protocol
	 * documention for the information related to this method.
	 *
	 * @param specificSymbol string representing specific symbol
	 * @return status of setting the specific symbol
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setTransactionSpecificSymbol(String specificSymbol) {
		return EcrStatus.getInstance(terminal.setTransactionSpecificSymbol(specificSymbol));
	}

	/**
	 * Sets transaction currency
	 *
	 * @param currency currency code
	 * @return status of setting the currency
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setTransactionCurrency(String currency) {
		return EcrStatus.getInstance(terminal.setTransactionCurrency(currency));
	}

	/**
	 * Sets cashier language.
	 *
	 * @param language language code
	 * @return status of setting the language
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setCashierLanguage(String language) {
		return EcrStatus.getInstance(terminal.setCashierLanguage(language));
	}

	/**
	 * Sets cardholder language.
	 *
	 * @param language language code
	 * @return status of setting the language
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setCardholderLanguage(String language) {
		return EcrStatus.getInstance(terminal.setCardholderLanguage(language));
	}

	/**
	 * Enables sending languages that are supported by the POS terminal.
	 *
	 * @return status of enabling the option
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setSendSupportedLanguagesEnabled() {
		return EcrStatus.getInstance(terminal.setSendSupportedLanguagesEnabled());
	}

	/**
	 * Adds fleet card data required to perform fleet card transaction.
	 *
	 * @param fleetCardData raw bytes submitted as fleet card data
	 * @return status of adding data
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus addFleetCardData(byte[] fleetCardData) {
		return EcrStatus.getInstance(terminal.addFleetCardData(fleetCardData));
	}

	/**
	 * Adds MSP data required to perform MSP transaction.
	 *
	 * @param mspData raw bytes submitted as MSP data
	 * @return status of adding data
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus addMSPData(byte[] mspData) {
		return EcrStatus.getInstance(terminal.addMSPData(mspData));
	}

	/**
	 * Adds cardset data to the transaction parameters.
	 *
	 * @param cardsetData raw bytes submitted as cardset data
	 * @return status of adding data
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus addTransactionParametersCardsetData(byte[] cardsetData) {
		return EcrStatus.getInstance(terminal.addTransactionParametersCardsetData(cardsetData));
	}

	/**
	 * Enables token generation
	 *
	 * @return status of enabling token generation
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setTransactionTokenGenerationEnabled() {
		return EcrStatus.getInstance(terminal.setTransactionTokenGenerationEnabled());
	}

	/**
	 * Enables reference number generation. Refer to Data Communication Protocol
	 * documention for the information related to this method.
	 *
	 * @return status of enabling reference number generation
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setTransactionReferenceNumberGenerationEnabled() {
		return EcrStatus.getInstance(terminal.setTransactionReferenceNumberGenerationEnabled());
	}

	/**
	 * Sets number of transaction to be completed in the terminal.
	 *
	 * @param number number of the transaction
	 * @return status of setting the number
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setNumberOfTransactionToComplete(String number) {
		return EcrStatus.getInstance(terminal.setNumberOfTransactionToComplete(number));
	}

	/**
	 * Sets number of transaction to be reversed in the terminal. Refer to Data
	 * Communication Protocol documention for the information related to this
	 * method.
	 *
	 * @param number number of the transaction
	 * @return status of setting the number
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setNumberOfTransactionToReverse(String number) {
		return EcrStatus.getInstance(terminal.setNumberOfTransactionToReverse(number));
	}

	/**
	 * Sets tag to configure the transaction. Refer to Data Communication
	 * Protocol documention for the information related to this method.
	 *
	 * @param tag tlv objcet submitted as configuration data
	 * @return status of adding data
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setTag(Tag tag) {
		// Both the type and the data of the Tag are sent.
		return EcrStatus.getInstance(terminal.setTag(tag.getType(), tag.getData()));
	}

	/**
	 * Sets the value of the configuration tag to empty. Refer to Data
	 * Communication Protocol documention for the information related to this
	 * method.
	 *
	 * @param tag tlv objcet submitted as configuration data
	 * @return if configuration change was success
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setTagToEmpty(Tag tag) {
		// Only the tag type is passed; any data held in the Tag is ignored.
		return EcrStatus.getInstance(terminal.setTagToEmpty(tag.getType()));
	}

	/**
	 * Sets related authorization code, necessary for completion and reversal.
	 *
	 * @param authCode related authorization code
	 * @return status of setting the related authorization code
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setRelatedAuthorizationCode(String authCode) {
		return EcrStatus.getInstance(terminal.setRelatedAuthorizationCode(authCode));
	}

	/**
	 * Gets return code.
	 *
	 * @return the last return code
	 */
	public final int getLastReturnCode() {
		return terminal.getLastReturnCode();
	}

	/**
	 * Returns result of transaction.
	 *
	 * @return result of the finished or current transaction
	 *
	 * @see EcrPaymentTerminal#startTransaction()
	 */
	public final EcrTransactionResult readTransactionResult() {
		return EcrTransactionResult.getInstance(terminal.readTransactionResult());
	}

	/**
	 * Returns type of transaction.
	 *
	 * @return The remote transaction type.
	 *
	 * @see EcrPaymentTerminal#startTransaction()
	 */
	public final EcrTransactionType readTransactionType() {
		return EcrTransactionType.getInstance(terminal.readTransactionType());
	}

	/**
	 * Returns type of original (to be completed or reversed) transaction.
	 *
	 * @return type of original (to be completed or reversed) transaction
	 *
	 * @see EcrPaymentTerminal#startTransaction()
	 */
	public final EcrTransactionType readOriginalTransactionType() {
		return EcrTransactionType.getInstance(terminal.readOriginalTransactionType());
	}

	/**
	 * Returns current card reader type.
	 *
	 * @return type of the used card reader
	 *
	 * @see EcrPaymentTerminal#startTransaction()
	 */
	public final CardReaderType readUsedCardReaderType() {
		return CardReaderType.getInstance(terminal.readUsedCardReaderType());
	}

	/**
	 * Returns authorization type.
	 *
	 * @return authorization type
	 *
	 * @see EcrPaymentTerminal#startTransaction()
	 */
	public final AuthorizationType readAuthorizationType() {
		return AuthorizationType.getInstance(terminal.readAuthorizationType());
	}

	/**
	 * Returns authoriation method.
	 *
	 * @return authorization method
	 */
	public final AuthorizationMethod readAuthorizationMethod() {
		return AuthorizationMethod.getInstance(terminal.readAuthorizationMethod());
	}
	/**
	 * Returns type of EMV cryptogram.
	 *
	 * @return type of EMV cryptogram
	 */
	public final EmvCryptogramType readEmvCryptogramType() {
		return EmvCryptogramType.getInstance(terminal.readEmvCryptogramType());
	}

	public final boolean readIfTerminalMadePrinout() {
		// The native side reports flags as an int, and any nonzero value means true, not only 1.
		if (terminal.readIfTerminalMadePrinout() != 0) {
			return true;
		} else {
			return false;
		}
	}

	public final boolean readIfMultilanguagePrintoutIsRequired() {
		if (terminal.readIfMultilanguagePrintoutIsRequired() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns if reversal was made manually.
	 *
	 * @return if reversal was made manually
	 *
	 * @see EcrPaymentTerminal#startTransaction()
	 */
	public final boolean readIfReversalWasManual() {
		if (terminal.readIfReversalWasManual() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * If transaction was reversal.
	 *
	 * @return if transaction was reversal
	 *
	 * @see EcrPaymentTerminal#startTransaction()
	 */
	public final boolean readIfTransactionWasReversal() {
		if (terminal.readIfTransactionWasReversal() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns transaction number
	 * @return transaction number
	 *
	 * @see EcrPaymentTerminal#startTransaction()
	 */
	public final String readTransactionNumber() {
		return terminal.readTransactionNumber();
	}

	/**
	 * Refer to Data Communication Protocol documention for the information
	 * related to this method.
	 *
	 * @return The transaction date.
	 *
	 */
	public final String readTransactionDate() {
		return terminal.readTransactionDate();
	}

	/**
	 * Refer to Data Communication Protocol documention for the information
	 * related to this method.
	 *
	 * @return The transaction time.
	 *
	 */
	public final String readTransactionTime() {
		return terminal.readTransactionTime();
	}

	/**
	 * Returns smart card cryptogram value.
	 * Refer to Data Communication Protocol documention for the information
	 * related to this method.
	 *
	 * @return The transaction cryptogram.
	 *
	 */
	public final String readTransactionCryptogram() {
		return terminal.readTransactionCryptogram();
	}

	public final String readTransactionCounter() {
		return terminal.readTransactionCounter();
	}

	/**
	 * Returns value of Transaction Verification Result.
	 *
	 * @return The transaction TVR.
	 *
	 */
	public final String readTransactionTvr() {
		return terminal.readTransactionTvr();
	}

	/**
	 * Returns value of Transaction Status Indication.
	 *
	 * @return The transaction TSI.
	 *
	 */
	public final String readTransactionTsi() {
		return terminal.readTransactionTsi();
	}

	/**
	 * Returns value of Transaction AID.
	 *
	 * @return The transaction AID.
	 *
	 */
	public final String readTransactionAid() {
		return terminal.readTransactionAid();
	}

	/**
	 * Returns code of used currency.
	 *
	 * @return code of used currency
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 * @see EcrPaymentTerminal#setTransactionCurrency(String)
	 */
	public final int readTransactionCurrencyCode() {
		return terminal.readTransactionCurrencyCode();
	}

	public final int readTerminalCurrencyCode() {
		return terminal.readTerminalCurrencyCode();
	}

	/**
	 * Returns name of used currency.
	 *
	 * @return name of used currency
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 * @see EcrPaymentTerminal#setTransactionCurrency(String)
	 */
	public final String readTransactionCurrencyLabel() {
		return terminal.readTransactionCurrencyLabel();
	}

	public final String readTerminalCurrencyLabel() {
		return terminal.readTerminalCurrencyLabel();
	}

	/**
	 * Returns exponent of used currency.
	 *
	 * @return exponent of used currency
	 *
	 * @see EcrPaymentTerminal#setTransactionCurrency(String)
	 */
	public final char readCurrencyExponent() {
		return terminal.readCurrencyExponent();
	}

	/**
	 * Returns transaction amount.
	 *
	 * @return transaction amount
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 * @see EcrPaymentTerminal#setTransactionAmount(String)
	 */
	public final String readTransactionAmount() {
		return terminal.readTransactionAmount();
	}

	public final String readTransactionAmountInTerminalCurrency() {
		return terminal.readTransactionAmountInTerminalCurrency();
	}

	/**
	 * Returns cash back value.
	 *
	 * @return cash back value
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 * @see EcrPaymentTerminal#setTransactionAmount(String)
	 */
	public final String readTransactionCashback() {
		return terminal.readTransactionCashback();
	}

	/**
	 * Returns value of tip.
	 *
	 * @return tip amount
	 *
	 */
	public final String readTransactionAmountOfTip() {
		return terminal.readTransactionAmountOfTip();
	}

	public final String readAdditionalPrintoutData() {
		return terminal.readAdditionalPrintoutData();
	}

	/**
	 * Refer to Data Communication Protocol documention for the information
	 * related to this method.
	 */
	public final String readTransactionMultiMCCData() {
		return terminal.readTransactionMultiMCCData();
	}
	/**
	 * Refer to Data Communication Protocol documention for the information
	 * related to this method.
	 */
	public final String readTransactionCardsetName() {
		return terminal.readTransactionCardsetName();
	}
	/**
	 * Refer to Data Communication Protocol documention for the information
	 * related to this method.
	 */
	public final String readTransactionCardsetEcrId() {
		return terminal.readTransactionCardsetEcrId();
	}

	public final String readTransactionVariableSymbol() {
		return terminal.readTransactionVariableSymbol();
	}

	public final String readTransactionSpecificSymbol() {
		return terminal.readTransactionSpecificSymbol();
	}

	public final String readMerchantCopyLanguage() {
		return terminal.readMerchantCopyLanguage();
	}

	public final String readClientCopyLanguage() {
		return terminal.readClientCopyLanguage();
	}

	/**
	 * Refer to Data Communication Protocol documention for the information
	 * related to this method.
	 */
	public final String readTransactionMarkup() {
		return terminal.readTransactionMarkup();
	}

	public final String readTransactionMarkupText() {
		return terminal.readTransactionMarkupText();
	}

	public final String readTransactionMarkupInfo() {
		return terminal.readTransactionMarkupInfo();
	}

	/**
	 * Refer to Data Communication Protocol documention for the information
	 * related to this method.
	 */
	public final String readTransactionDccRatesInfo() {
		return terminal.readTransactionDccRatesInfo();
	}

	public final String readTransactionExchangeRate() {
		return terminal.readTransactionExchangeRate();
	}

	/**
	 * Refer to Data Communication Protocol documention for the information
	 * related to this method.
	 */
	public final String readTransactionDccText1() {
		return terminal.readTransactionDccText1();
	}

	/**
	 * Refer to Data Communication Protocol documention for the information
	 * related to this method.
	 */
	public final String readTransactionDccText2() {
		return terminal.readTransactionDccText2();
	}

	/**
	 * Returns value of fleet card requested tlv tag.
	 *
	 * @return tlv object from fleet card data
	 */
	public final Tag readFleetCardData(TlvTag fleetCardTag) {
		// The returned Tag always carries the requested id, whatever the native side gives as
		// data. The id alone therefore does not show that the card held this tag.
		return new Tag(fleetCardTag.getId(), terminal.readFleetCardData(fleetCardTag.getId()));
	}

	/**
	 * Returns name of the fleet card product with the given identifier.
	 *
	 * @return name of the fleet card product
	 */
	public final String readFleetCardProductName(String productId) {
		return terminal.readFleetCardProductName(productId);
	}

	/**
	 * Returns if used card is fleet card.
	 *
	 * @return if used card is fleet card
	 *
	 * @see EcrPaymentTerminal#startTransaction()
	 */
	public final boolean readIfIsFleetCardIndicator() {
		if (terminal.readIfIsFleetCardIndicator() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns if fleet card needs signature.
	 *
	 * @return if fleet card needs signature
	 *
	 * @see EcrPaymentTerminal#startTransaction()
	 */
	public final boolean readIfIsFleetCardSignature() {
		if (terminal.readIfIsFleetCardSignature() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns if fleet card was without amount on customer copy.
	 */
	public final boolean readIfIsFleetCardWithoutAmountOnCustomerCopy() {
		if (terminal.readIfIsFleetCardWithoutAmountOnCustomerCopy() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns data of the fleet card product at the given index.
	 *
	 * @return raw data of the fleet card product
	 *
	 * @see EcrPaymentTerminal#startTransaction()
	 */
	public final byte[] readFleetCardProductData(int index) {
		return terminal.readFleetCardProductData(index);
	}

	/**
	 * Returns if used card is savvy gift card.
	 *
	 * @return if used card is savvy gift card.
	 *
	 * @see EcrPaymentTerminal#startTransaction()
	 */
	public final boolean readIfIsSavvyGiftCardIndicator() {
		if (terminal.readIfIsSavvyGiftCardIndicator() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns value of savvy gift card requested tlv tag.
	 *
	 * @return tlv object from savvy gift card data
	 */
	public final Tag readSavvyGiftCardData(TlvTag savvyGiftCardTag) {
		// Built the same way as readFleetCardData: the id comes from the argument and only the
		// data comes from the gift card result.
		return new Tag(savvyGiftCardTag.getId(), terminal.readSavvyGiftCardData(savvyGiftCardTag.getId()));
	}

	/**
	 * Returns data received from MSP.
	 *
	 * @return data received from MSP
	 */
	public final byte[] readMSPData() {
		return terminal.readMSPData();
	}

	public final String readAosa() {
		return terminal.readAosa();
	}

	public final String readCardToken()
	{
		return terminal.readCardToken();
	}

	/**
	 * Refer to Data Communication Protocol documention for the information
	 * related to this method.
	 */
	public final String readReferenceNumber() {
		return terminal.readReferenceNumber();
	}

	/**
	 * Returns requested tag value from transaction result.
	 *
	 * @return requested tag value from transaction result
	 *
	 * @see EcrPaymentTerminal#readResultTags()
	 */
	public final Tag readTag(TlvTag tag) {
		// The id is taken from the argument; only the data comes from the transaction result.
		return new Tag(tag.getId(), terminal.readTag(tag.getId()));
	}

	/**
	 * Returns transaction result containing requested tags.
	 *
	 * @return transaction result containing requested tags
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final byte[] readResultTags() {
		return terminal.readResultTags();
	}

	/**
	 * Tries to start transaction with transaction type set via the
	 * {@code setTransactionType} method.
	 *
	 * @return status of starting the transaction.
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus startTransaction() {
		return EcrStatus.getInstance(terminal.startTransaction());
	}

	/**
	 * Tries to start E-Voucher transaction with transaction type set via the
	 * {@code setTransactionType} method.
	 *
	 * @return status of starting the transaction.
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus startEvoucherTransaction() {
		return EcrStatus.getInstance(terminal.startEvoucherTransaction());
	}

	/**
	 * Tries to continue transaction.
	 *
	 * @return status of continuing transaction.
	 *
	 * @see EcrPaymentTerminal#startTransaction()
	 */
	public final EcrStatus continueTransaction() {
		return EcrStatus.getInstance(terminal.continueTransaction());
	}

	/**
	 * Tries to cancel ongoing transaction.
	 *
	 * @return status of canceling transaction.
	 *
	 * @see EcrPaymentTerminal#startTransaction()
	 */
	public final EcrStatus cancelTransaction() {
		return EcrStatus.getInstance(terminal.cancelTransaction());
	}

	/**
	 * Waits until the transaction is finished or the terminal's internal state
	 * has changed.
	 *
	 * @return status after the change
	 *
	 * @see EcrPaymentTerminal#startTransaction()
	 */
	public final EcrStatus waitForStatusChange() {
		return EcrStatus.getInstance(terminal.waitForStatusChange());
	}

	/**
	 * Asks terminal for the last transaction data.
	 *
	 * @return status of getting the last transaction data
	 *
	 * @see #startTransaction()
	 * @see #setTransactionType(EcrTransactionType) 
	 */
	public final EcrStatus getLastTransactionData() {
		return EcrStatus.getInstance(terminal.getLastTransactionData());
	}

	/**
	 * Sets reset report. Refer to Data Communication Protocol documention for the
	 * information related to this method.
	 *
	 * @param resetReport whether the report is a reset report
	 * @return status of setting reset report
	 */
	public final EcrStatus setResetReport(boolean resetReport) {
		return EcrStatus.getInstance(terminal.setResetReport(resetReport));
	}

	/**
	 * Sets multicurrency report. Refer to Data Communication Protocol documention
	 * for the information related to this method.
	 *
	 * @param multicurrencyReport whether the report is multicurrency
	 * @return status of setting multicurrency report
	 */
	public final EcrStatus setMulticurrencyReport(boolean multicurrencyReport) {
		return EcrStatus.getInstance(terminal.setMulticurrencyReport(multicurrencyReport));
	}

	public final EcrStatus setEntryIdReport(boolean entryIdReport) {
		return EcrStatus.getInstance(terminal.setEntryIdReport(entryIdReport));
	}


	public final EcrStatus generateReport() {
		return EcrStatus.getInstance(terminal.generateReport());
	}

	public final EcrStatus setCardsetId(int cardsetId) {
		return EcrStatus.getInstance(terminal.setCardsetId(cardsetId));
	}

	public final EcrStatus getReportCardsetSummary() {
		return EcrStatus.getInstance(terminal.getReportCardsetSummary());
	}

	public final EcrStatus getReportTotalSummary() {
		return EcrStatus.getInstance(terminal.getReportTotalSummary());
	}

	public final EcrStatus generateDccAnalysis() {
		return EcrStatus.getInstance(terminal.generateDccAnalysis());
	}

	public final EcrStatus setCurrencyId(int currencyId) {
		return EcrStatus.getInstance(terminal.setCurrencyId(currencyId));
	}

	public final EcrStatus getTransactionDccAnalysisCurrencySummary() {
		return EcrStatus.getInstance(terminal.getTransactionDccAnalysisCurrencySummary());
	}

	public final EcrStatus getTransactionDccAnalysisTotalSummary() {
		return EcrStatus.getInstance(terminal.getTransactionDccAnalysisTotalSummary());
	}

	public final EcrStatus generateTransactionAnalysis() {
		return EcrStatus.getInstance(terminal.generateTransactionAnalysis());
	}

	public final EcrStatus getTransactionAnalysisDetails() {
		return EcrStatus.getInstance(terminal.getTransactionAnalysisDetails());
	}

	public final EcrStatus getTransactionAnalysisSummary() {
		return EcrStatus.getInstance(terminal.getTransactionAnalysisSummary());
	}

	public final EcrStatus setTransactionId(int transactionId) {
		return EcrStatus.getInstance(terminal.setTransactionId(transactionId));
	}

	public final EcrStatus getSingleTransactionFromBatch() {
		return EcrStatus.getInstance(terminal.getSingleTransactionFromBatch());
	}

	public final EcrStatus getBatchSummary() {
		return EcrStatus.getInstance(terminal.getBatchSummary());
	}

	public final EcrBatchStatus readBatchStatus() {
		return EcrBatchStatus.getInstance(terminal.readBatchStatus());
	}

	public final String readReportTitle() {
		// Decoded from CP1250 rather than returned as a native string, so a null title from the
		// native side becomes "".
		return convertCp1250bytes(terminal.readReportTitle());
	}

	public final boolean readIfReportIsMulticurrency() {
		// Any nonzero native value counts as true, the same rule as the if/else flag reads above.
		return terminal.readIfReportIsMulticurrency() != 0;
	}

	public final int readReportCurrencyNumber() {
		return terminal.readReportCurrencyNumber();
	}

	public final String readMulticurrencyReportCurrency(int currencyId) {
		// Returned as the native string directly, without the CP1250 decoding used for the report
		// title.
		return terminal.readMulticurrencyReportCurrency(currencyId);
	}

	public final EcrReportEntry readReportEntry(int lineNumber) {
		// The entry object comes straight from the native side; no conversion or null check
		// happens here.
		return terminal.readReportEntry(lineNumber);
	}

	/**
	 * As readReportEntry, with the currency id selecting which currency's lines are read.
	 */
	public final EcrReportEntry readMulticurrencyReportEntry(int currencyId, int lineNumber) {
		return terminal.readMulticurrencyReportEntry(currencyId, lineNumber);
	}

	/**
	 * Initialises the native library.
	 */
	private void initialize() {
		// Called only from the constructor, once per instance.
		terminal.initialize();
	}

	/**
	 * Cleans the api internal data and resets its state.
	 */
	public final void cleanup() {
		// initialize() is private and runs only from the constructor, so this class has no public
		// method that runs it again after cleanup.
		terminal.cleanup();
	}

	/**
	 * Gets version of terminal library.
	 *
	 * @return version of terminal library
	 */
	public final String getLibVersion() {
		return terminal.getLibVersion();
	}

	/**
	 * Sets communication protocol.
	 *
	 * @param protocol communication protocol
	 */
	public final void setProtocol(EcrCommProtocol protocol) {
		// Unlike most setters here, no native result is returned, so this call gives the caller no
		// status.
		terminal.setProtocol(protocol.getId());
	}

	/**
	 * Sets identification of talking cash register.
	 *
	 * @param id cash register identifier
	 *
	 * @return status of setting the identifier
	 */
	public final EcrStatus setCashRegisterId(String id) {
		return EcrStatus.getInstance(terminal.setCashRegisterId(id));
	}

	/**
	 * Initializes the link to the terminal in TCP/IP mode.
	 *
	 * @param address - a string with IP address
	 * @param port - port
	 * @param timeout - timeout
	 * @return status of setting the link
	 */
	public final EcrStatus setTcpIpLink(String address, int port, int timeout) {
		// Address, port and timeout are forwarded unchecked; only the native status tells whether
		// they were accepted.
		return EcrStatus.getInstance(terminal.setTcpIpLink(address, port, timeout));
	}

	/**
	 * Initializes the talking POS-terminal link with the provided communication
	 * parameters.
	 *
	 * @param portName
	 *            name of the serial port
	 * @param mode
	 *            data mode of the serial link
	 * @param baudrate
	 *            speed of communication
	 * @param timeout
	 *            timeout
	 *
	 * @return status of setting the link
	 */
	public final EcrStatus setSerialLink(String portName, CommSerialDataMode mode,
										CommSerialBaudrate baudrate, int timeout) {
		// Data mode and baud rate go to the native side as their enum ids. A null for either
		// throws NullPointerException before the link is set up.
		return EcrStatus.getInstance(terminal.setSerialLink(portName, mode.getId(),
			baudrate.getId(), timeout));
	}

	/**
	 * Closes connection to terminal.
	 *
	 * @return status of closing the connection
	 */
	public final EcrStatus closeConnection() {
		return EcrStatus.getInstance(terminal.closeConnection());
	}

	/**
	 * Gets status of the terminal.
	 *
	 * @return status of the terminal
	 *
	 * @see EcrTerminalStatus
	 */
	public final EcrStatus getTerminalStatus() {
		// Returns the status of this call as an EcrStatus. The terminal's own state, as an
		// EcrTerminalStatus, is returned by readTerminalStatus.
		return EcrStatus.getInstance(terminal.getTerminalStatus());
	}

	/**
	 * Refer to Data Communication Protocol documention for the information
	 * related to this method.
	 *
	 * @param terminalIndex terminal index
	 * @return status of setting the terminal index
	 */
	public final EcrStatus setTerminalIndex(byte terminalIndex) {
		// The index is passed as a Java byte, so values above 127 must be given in their negative
		// two's-complement form; for example, 200 is passed as (byte) -56.
		return EcrStatus.getInstance(terminal.setTerminalIndex(terminalIndex));
	}

	/**
	 * Refer to Data Communication Protocol documention for the information related
	 * to this method.
	 * @return status read information of the terminal
	 */
	public final EcrStatus readTerminalInformationData() {
		return EcrStatus.getInstance(terminal.readTerminalInformationData());
	}

	public final String readCashierIdentifier() {
		return terminal.readCashierIdentifier();
	}

	public final String readTransactionIdentifier() {
		return terminal.readTransactionIdentifier();
	}

	/**
	 * Request and response bytes pass through unchanged; this class adds no framing or status
	 * mapping.
	 */
	public final byte[] cmdExchange(byte[] request) {
		return terminal.cmdExchange(request);

	}

	public final EcrStatus setHandleTerminalRequests(EcrHandlingTerminalRequestsMode handleRequests) {
		// A null mode throws NullPointerException before the native call.
		return EcrStatus.getInstance(terminal.setHandleTerminalRequests(handleRequests.getId()));
	}

	/**
	 * Sets amount of DCC transaction.
	 *
	 * @param amount amount of DCC transaction
	 * @return status of setting the amount
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setDccAmount(String amount) {
		return EcrStatus.getInstance(terminal.setDccAmount(amount));
	}

	/**
	 * Sets currency of DCC transaction.
	 *
	 * @param currency code of DCC transaction's currency
	 * @return status of setting the currency
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setDccCurrency(String currency) {
		return EcrStatus.getInstance(terminal.setDccCurrency(currency));
	}

	/**
	 * Sets exchange rate of DCC transaction.
	 *
	 * @param exchangeRate exchange rate
	 * @return status of setting the exchange rate
	 *
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setDccExchangeRate(String exchangeRate) {
		return EcrStatus.getInstance(terminal.setDccExchangeRate(exchangeRate));
	}

	/**
	 * Refer to Data Communication Protocol documention for the information
	 * related to this method.
	 *
	 * @param referenceNumber string representing reference number
	 * @return status of setting the reference number
	 * @see EcrPaymentTerminal#setTransactionType(EcrTransactionType)
	 */
	public final EcrStatus setTransactionReferenceNumber(String referenceNumber) {
		return EcrStatus.getInstance(terminal.setTransactionReferenceNumber(referenceNumber));
	}

	public final EcrStatus setCashierIdentifier(String cashierId) {
		return EcrStatus.getInstance(terminal.setCashierIdentifier(cashierId));
	}

	public final EcrStatus setTransactionIdentifier(String transactionId) {
		return EcrStatus
				.getInstance(terminal.setTransactionIdentifier(transactionId));
	}

	public final EcrTerminalStatus readTerminalStatus() {
		return EcrTerminalStatus.getInstance(terminal.readTerminalStatus());
	}

	public final String readTerminalId() {
		return terminal.readTerminalId();
	}

	public final String readMerchantId() {
		return terminal.readMerchantId();
	}

	/**
	 * Returns the terminal address lines decoded from CP1250.
	 *
	 * @return terminal address lines, or an empty array of three lines if
	 * no address is available
	 */
	public final String[] readTerminalAddress() {
		// The catch covers only a null outer array from the native side. A null element does not
		// throw here, because convertCp1250bytes turns it into "". For example, a native result of
		// two arrays where the second is null yields {text, ""}.
		try {
			byte[][] termAddrByte = terminal.readTerminalAddress();
			// One output line per native line, so the result length follows the native data rather
			// than a fixed three.
			String[] termAddrString = new String[termAddrByte.length];
			for (int i = 0; i < termAddrString.length; i++) {
				termAddrString[i] = convertCp1250bytes(termAddrByte[i]);
			}
			return termAddrString;
		} catch (NullPointerException exception) {
			// The three elements of this fallback are null, not empty strings, so callers must
			// handle null lines in this case.
			return new String[3];
		}
	}

	/**
	 * Gets transaction merchant's printout handler.
	 *
	 * @return transaction merchant's printout handler
	 */
	public SimplePrintoutHandler getTransactionMerchantPrintoutHandler() {
		// This object keeps at most one printout handler. The previous handler is marked inactive
		// before its replacement is stored, so a handler obtained earlier stops being active as
		// soon as any handler getter here runs again. Every handler getter below repeats this
		// sequence.
		if (null != printout) {
			printout.setInactive();
		}
		// A new handler is built on every call; nothing is reused, even when the same printout
		// type is requested twice.
		TransactionMerchantPrintout newPrintout = new TransactionMerchantPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Gets transaction customer's printout handler.
	 *
	 * @return transaction customer's printout handler
	 */
	public SimplePrintoutHandler getTransactionCustomerPrintoutHandler() {
		if (null != printout) {
			printout.setInactive();
		}
		TransactionCustomerPrintout newPrintout = new TransactionCustomerPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Gets E-Voucher's merchant printout handler.
	 *
	 * @return E-Voucher's merchant printout handler
	 */
	public SimplePrintoutHandler getEvoucherMerchantPrintoutHandler() {
		if (null != printout) {
			printout.setInactive();
		}
		EvoucherMerchantPrintout newPrintout = new EvoucherMerchantPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Gets E-Voucher's customer printout handler.
	 *
	 * @return E-Voucher's customer printout handler
	 */
	public SimplePrintoutHandler getEvoucherCustomerPrintoutHandler() {
		if (null != printout) {
			printout.setInactive();
		}
		EvoucherCustomerPrintout newPrintout = new EvoucherCustomerPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Gets short summary printout handler.
	 *
	 * @return short summary printout handler
	 */
	public SimplePrintoutHandler getShortSummaryPrintoutHandler() {
		if (null != printout) {
			printout.setInactive();
		}
		ShortSummaryPrintout newPrintout = new ShortSummaryPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Gets short transaction analysis printout handler.
	 *
	 * @return short transaction analysis printout handler
	 */
	public SimplePrintoutHandler getShortTransactionAnalysisPrintoutHandler() {
		if (null != printout) {
			printout.setInactive();
		}
		ShortTransactionAnalysisPrintout newPrintout = new ShortTransactionAnalysisPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Gets full summary printout handler.
	 *
	 * @return full summary printout handler
	 */
	public ExtendedPrintoutHandler getFullSummaryPrintoutHandler() {
		// Same replacement rule as the simple handlers. The ExtendedPrintoutHandler return type
		// only changes what the caller sees, while the field still holds it as a PrintoutHandler.
		if (null != printout) {
			printout.setInactive();
		}
		FullSummaryPrintout newPrintout = new FullSummaryPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Gets full transaction analysis printout handler.
	 *
	 * @return full transaction analysis printout handler
	 */
	public ExtendedPrintoutHandler getFullTransactionAnalysisPrintoutHandler() {
		if (null != printout) {
			printout.setInactive();
		}
		FullTransactionAnalysisPrintout newPrintout = new FullTransactionAnalysisPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Gets DCC analysis printout handler.
	 *
	 * @return DCC analysis printout handler
	 */
	public ExtendedPrintoutHandler getDccAnalysisPrintoutHandler() {
		if (null != printout) {
			printout.setInactive();
		}
		DccAnalysisPrintout newPrintout = new DccAnalysisPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Gets closing day printout handler.
	 *
	 * @return closing day printout handler
	 */
	public ExtendedPrintoutHandler getClosingDayPrintoutHandler() {
		if (null != printout) {
			printout.setInactive();
		}
		ClosingDayPrintout newPrintout = new ClosingDayPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Gets transaction merchant's fiscal printout handler.
	 *
	 * @return transaction merchant's fiscal printout handler
	 */
	public SimplePrintoutHandler getTransactionMerchantFiscalPrintoutHandler() {
		if (null != printout) {
			printout.setInactive();
		}
		TransactionMerchantFiscalPrintout newPrintout = new TransactionMerchantFiscalPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Gets transaction customer's fiscal printout handler.
	 *
	 * @return transaction customer's fiscal printout handler
	 */
	public SimplePrintoutHandler getTransactionCustomerFiscalPrintoutHandler() {
		if (null != printout) {
			printout.setInactive();
		}
		TransactionCustomerFiscalPrintout newPrintout = new TransactionCustomerFiscalPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Gets short summary fiscal printout handler.
	 *
	 * @return short summary fiscal printout handler
	 */
	public SimplePrintoutHandler getShortSummaryFiscalPrintoutHandler() {
		if (null != printout) {
			printout.setInactive();
		}
		ShortSummaryFiscalPrintout newPrintout = new ShortSummaryFiscalPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Gets short transaction analysis fiscal printout handler.
	 *
	 * @return short transaction analysis fiscal printout handler
	 */
	public SimplePrintoutHandler getShortTransactionAnalysisFiscalPrintoutHandler() {
		if (null != printout) {
			printout.setInactive();
		}
		ShortTransactionAnalysisFiscalPrintout newPrintout = new ShortTransactionAnalysisFiscalPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Gets full summary fiscal printout handler.
	 *
	 * @return full summary fiscal printout handler
	 */
	public ExtendedPrintoutHandler getFullSummaryFiscalPrintoutHandler() {
		if (null != printout) {
			printout.setInactive();
		}
		FullSummaryFiscalPrintout newPrintout = new FullSummaryFiscalPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Gets full transaction analysis fiscal printout handler.
	 *
	 * @return full transaction analysis fiscal printout handler
	 */
	public ExtendedPrintoutHandler getFullTransactionAnalysisFiscalPrintoutHandler() {
		if (null != printout) {
			printout.setInactive();
		}
		FullTransactionAnalysisFiscalPrintout newPrintout = new FullTransactionAnalysisFiscalPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Gets DCC analysis fiscal printout handler.
	 *
	 * @return DCC analysis fiscal printout handler
	 */
	public ExtendedPrintoutHandler getDccAnalysisFiscalPrintoutHandler() {
		if (null != printout) {
			printout.setInactive();
		}
		DccAnalysisFiscalPrintout newPrintout = new DccAnalysisFiscalPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Gets closing day fiscal printout handler.
	 *
	 * @return closing day fiscal printout handler
	 */
	public ExtendedPrintoutHandler getClosingDayFiscalPrintoutHandler() {
		if (null != printout) {
			printout.setInactive();
		}
		ClosingDayFiscalPrintout newPrintout = new ClosingDayFiscalPrintout();
		printout = newPrintout;
		return newPrintout;
	}

	/**
	 * Converts bytes in CP1250 encoding to simple string.
	 *
	 * @param textBytes bytes in CP1250
	 * @return a string based on specified bytes, or an empty string for null
	 */
	static String convertCp1250bytes(byte[] textBytes) {
		// Package-private and static so other classes in this package can decode CP1250 text the
		// same way, including null handling.
		try {
			// Cp1250 is a single-byte charset, so the result has exactly one character per input
			// byte.
			return new String(textBytes, "Cp1250");
		} catch (UnsupportedEncodingException exception) {
			// Only reached if the runtime lacks Cp1250. The bytes are then decoded with the
			// platform default charset, so non-ASCII characters may come out differently than
			// under CP1250.
			return new String(textBytes);
		} catch (NullPointerException exception) {
			// new String throws NullPointerException for a null array, so a null input yields ""
			// instead of an exception.
			return "";
		}
	}
}
