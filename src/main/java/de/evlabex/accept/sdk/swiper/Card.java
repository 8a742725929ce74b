/*
 * Collects what a card reader reported about one card and transaction. Reading code fills the
 * card, track and EMV fields through the setters. Subclasses set the PIN flag, the EMV ICC data
 * and the holder's first and last names directly, and answer the abstract questions about the
 * transaction. toString prints the card number, then each subclass's extra text.
 */
package de.evlabex.accept.sdk.swiper;

import de.evlabex.accept.sdk.model.POSEntryMode;
import de.evlabex.accept.sdk.util.emv.EmvUtils;

/**
 * A card as a reader reported it: number, track and holder data, the transaction's EMV values
 * and the card's scheme. Each reader's subclass says how it reports itself (online, EFT,
 * encrypted) and what it adds to toString.
 */
public abstract class Card {

    private String cardNumber;
    private String track2;
    private String maskedString;
    private String cardHolderName;
    /**
     * These fields are protected and have no setters, so only a subclass fills the first and last
     * names; cardHolderName is set separately and is not built from them.
     */
    protected String cardHolderFirstName;
    protected String cardHolderLastName;
    private String ksn;
    /**
     * There is no setter, so only a subclass sets this flag; hasPIN reports it.
     */
    protected boolean pin;
    /**
     * A subclass writes this directly; a null or an empty string both mean the card sent no ICC
     * data, as hasEMVIccData shows.
     */
    protected String emvIccData;
    /**
     * The two scheme flags are separate booleans set by the reader, and nothing here keeps them
     * mutually exclusive.
     */
    private boolean maestroCard;
    private boolean mastercard;
    /**
     * Stays null until setPOSEntryMode is called.
     */
    private POSEntryMode posEntryMode;
    private String terminalID;
    private String merchantID;
    private String terminalVerificationResult;
    private String applicationID;
    private String applicationLabel;
    private String transactionCertificate;
    private String pinInputCapability;
    private String issuerResponseCode;
    private String authorizationNumber;
    private String transactionStatusInfo;

    /**
     * toString appends this text after the card line; a null return prints as the word null.
     */
    protected abstract String getExtraString();

    public abstract boolean isOnlineTransaction();

    public abstract boolean isEft();

    public abstract boolean isEncrypted();

    /** Upper-case hex, two digits a byte. */
    public static String getHexStringFromBytes(byte[] bytes) {
        // Delegates to EmvUtils, so e.g. the bytes 0x9F, 0x26 give "9F26".
        return EmvUtils.hexFromBytes(bytes);
    }

    public boolean hasPIN() {
        return pin;
    }

    public boolean hasEMVIccData() {
        // Empty text counts as no data, so callers can test this before they read getEMVIccData.
        return emvIccData != null && !emvIccData.isEmpty();
    }

    public String getEMVIccData() {
        return emvIccData;
    }

    public void setKSN(String ksn) {
        this.ksn = ksn;
    }

    public String getMaskedString() {
        return maskedString;
    }

    public void setMaskedString(String maskedString) {
        this.maskedString = maskedString;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardHolderFirstName() {
        return cardHolderFirstName;
    }

    public String getCardHolderLastName() {
        return cardHolderLastName;
    }

    public boolean isMaestroCard() {
        return maestroCard;
    }

    public void setIsMaestroCard(boolean maestroCard) {
        this.maestroCard = maestroCard;
    }

    public boolean isMastercard() {
        return mastercard;
    }

    public void setIsMastercard(boolean mastercard) {
        this.mastercard = mastercard;
    }

    public void setPOSEntryMode(POSEntryMode posEntryMode) {
        this.posEntryMode = posEntryMode;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public void setTerminalVerificationResult(String terminalVerificationResult) {
        this.terminalVerificationResult = terminalVerificationResult;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    public void setTransactionCertificate(String transactionCertificate) {
        this.transactionCertificate = transactionCertificate;
    }

    public void setPinInputCapability(String pinInputCapability) {
        this.pinInputCapability = pinInputCapability;
    }

    public void setIssuerResponseCode(String issuerResponseCode) {
        this.issuerResponseCode = issuerResponseCode;
    }

    public void setAuthorozationNumber(String authorizationNumber) {
        this.authorizationNumber = authorizationNumber;
    }

    public void setTransactionStatusInfo(String transactionStatusInfo) {
        this.transactionStatusInfo = transactionStatusInfo;
    }

    @Override
    public String toString() {
        // Builds "card:", the number, a semicolon and a newline, then getExtraString; a card
        // number that was never set prints as card:null.
        return "card:" + cardNumber + ";\n" + getExtraString();
    }
}
