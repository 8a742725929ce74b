/*
 * Stores card data from a reader session. It masks the card number in a track-2 string and
 * produces hex-encoded masked track text from either the stored track or the card number and
 * holder name. setTruncatedT2 sets the card number, the masked track and the swipe flag, and
 * getMaskedString later reads all three. So setTruncatedT2, or setCardNumber and the holder-name
 * setters, must run before getMaskedString. Most other overrides pass straight to Card.
 */
package de.evlabex.accept.sdk.swiper;

import de.evlabex.accept.sdk.AcceptSDK;
import de.evlabex.accept.sdk.L;
import de.evlabex.accept.sdk.model.POSEntryMode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CNPCard extends Card {

    private String transactionSequenceNumber;

    /**
     * Set only by setTruncatedT2 from its isAlphanumeric argument; it decides which branch
     * getMaskedString takes.
     */
    private boolean swipe = false;

    /**
     * Stays false until setIsOnline is called; isOnlineTransaction reports this value instead of
     * anything held in Card.
     */
    private boolean isOnline = false;

    public String getTransactionSequenceNumber() {
        return transactionSequenceNumber;
    }

    public void setTransactionSequenceNumber(String transactionSequenceNumber) {
        this.transactionSequenceNumber = transactionSequenceNumber;
    }

    @Override
    protected String getExtraString() {
        return "CNPCard;\n" +
                "hasPIN:"+hasPIN()+";\n" +
                "hasEMVDATA:"+hasEMVIccData()+";\n"+
                "emv:"+getEMVIccData()+"\n";
    }

    @Override
    public void setIsMaestroCard(boolean isMaestroCard) {
        super.setIsMaestroCard(isMaestroCard);
    }

    @Override
    public void setIsMastercard(boolean isMastercard) {
        super.setIsMastercard(isMastercard);
    }

    public void setKSNString(String ksn) {
        this.setKSN(ksn);
    }

    @Override
    public void setPOSEntryMode(POSEntryMode posEntryMode) {
        super.setPOSEntryMode(posEntryMode);
    }

    /**
     * The raw t2 is stored first so the masked string holds the track even when no card number is
     * found; it is overwritten below only when the number is long enough to mask.
     */
    public void setTruncatedT2(String t2, boolean isAlphanumeric) {
        this.swipe = isAlphanumeric;
        setMaskedString(t2);

        // The track itself is not logged: it holds the full card number until it is masked below.
        L.v(this, "Masked t2 set");

        String cardNumber = "";

        // An alphanumeric track must start with ';' before its digits, and any other track must
        // start with digits; group 1 is the leading digit run.
        Matcher matcher = isAlphanumeric ? Pattern.compile("^;([0-9]+)").matcher(t2) : Pattern.compile("^([0-9]+)").matcher(t2);
        if(matcher.find()){
            cardNumber = matcher.group(1);
        }
        else{
            // Fallback for tracks that match neither anchored pattern; it takes group 1 of the
            // SDK-supplied pattern, and if that also fails the card number stays empty.
            Matcher finalMatcher = Pattern.compile(AcceptSDK.getEftNumbeRegex()).matcher(t2);
            if(finalMatcher.find()){
                cardNumber = finalMatcher.group(1);
            }
        }

        String maskedNumber;
        // Keeps the first 6 and last 4 digits and stars the rest, so the length is unchanged: a
        // 16-digit number becomes 6 digits, 6 stars and 4 digits. A 10-digit number gets no stars.
        if (cardNumber.length() > 9) {
            String middle = "********************************************";
            maskedNumber = cardNumber.substring(0, 6) + middle.substring(0, cardNumber.length() - 10) + cardNumber.substring(cardNumber.length() - 4, cardNumber.length());

            // String.replace masks every occurrence of the number in the track, not just the
            // first.
            setMaskedString(t2.replace(cardNumber, maskedNumber));
        } else {
            // Numbers of 9 digits or fewer, including an empty result, are kept as they are.
            maskedNumber = cardNumber;
        }
        L.v("ASD","CARD NUMBER: " +maskedNumber );
        this.setCardNumber(maskedNumber);
    }

    public void setT2(String t2) {
        this.setTrack2(t2);
    }

    public void setCardholderName(String cardholderName) {
        this.setCardHolderName(cardholderName);
    }

    @Override
    public String getMaskedString() {
        // For an alphanumeric swipe, the stored masked track is hex-encoded after the fixed
        // prefix, and no holder name is used.
        if (swipe) {
            return "022801801F4F2800039B" + Card.getHexStringFromBytes(super.getMaskedString().getBytes());
        }

        String cardNumber = getCardNumber();
        // Requires a non-null cardholder name even when first and last names are set, because
        // toUpperCase is called first.
        String nHolder = getCardHolderName().toUpperCase();

        // With first "Anna Maria" and last "Doe", the name becomes "ANNA MARIA/DOE" and then
        // "ANNAMARIA/DOE" once the spaces are removed.
        if(getCardHolderFirstName() != null && getCardHolderFirstName().length()>0 && getCardHolderLastName() != null && getCardHolderLastName().length()>0) {
            nHolder = getCardHolderFirstName().toUpperCase() + "/" + getCardHolderLastName().toUpperCase();
            nHolder = nHolder.replaceAll(" ", "");
            L.d("CARD", "nHolder: " + nHolder);
        }

        // getBytes uses the platform default charset, so non-ASCII names encode differently across
        // platforms.
        String result = "022801801F4F2800039B" + Card.getHexStringFromBytes(("%*" + cardNumber + "^" + nHolder + "^******************F?;" + cardNumber + "=00000000000000000000F?").getBytes());

        return result;
    }

    public void setAuthorizationNumber(String authorizationNumber) {
        super.setAuthorozationNumber(authorizationNumber);
    }

    @Override
    public void setTerminalID(String terminalID) {
        super.setTerminalID(terminalID);
    }

    @Override
    public void setMerchantID(String merchantID) {
        super.setMerchantID(merchantID);
    }

    @Override
    public void setTerminalVerificationResult(String terminalVerificationResult) {
        super.setTerminalVerificationResult(terminalVerificationResult);
    }

    public boolean isMaestroOrMaster()
    {
        return this.isMaestroCard() || this.isMastercard();
    }

    @Override
    public void setApplicationID(String applicationID)
    {
        super.setApplicationID(applicationID);
    }

    @Override
    public void setApplicationLabel(String applicationLabel)
    {
        super.setApplicationLabel(applicationLabel);
    }

    public void setTransactionStatusInformation(String transactionStatusInformation)
    {
        super.setTransactionStatusInfo(transactionStatusInformation);
    }

    @Override
    public void setTransactionCertificate(String transactionCertificate)
    {
        super.setTransactionCertificate(transactionCertificate);
    }

    @Override
    public void setPinInputCapability(String pinInputCapability) {
        super.setPinInputCapability(pinInputCapability);
    }

    public void setIsOnline(boolean online) {
        this.isOnline = online;
    }

    @Override
    public boolean isOnlineTransaction() {
        return this.isOnline;
    }

    @Override
    public void setIssuerResponseCode(String issuer) {
        super.setIssuerResponseCode(issuer);
    }

    @Override
    public boolean isEft()
    {
        // Always false for this card type, whatever data has been set.
        return false;
    }

    @Override
    public boolean isEncrypted()
    {
        return true;
    }
}
