/*
 * Holds eleven string values that Gson binds to the JSON keys in the @SerializedName tags, and the
 * getters hand them back as plain text unchanged. The keys mix camelCase and capitalised
 * spellings. Each tag must match the JSON exactly, since Gson compares names case-sensitively. A
 * key the JSON omits leaves its field null.
 */
package com.melvevia.roundpay.Api.Object;

import com.google.gson.annotations.SerializedName;

public class MPOSTransactionStatus {
    @SerializedName("Column1")
    private String Column1;
    @SerializedName("terminalId")
    private String terminalId;
    @SerializedName("merchantRefInvoiceNo")
    private String merchantRefInvoiceNo;
    @SerializedName("paymentId")
    private String paymentId;
    @SerializedName("rrn")
    private String rrn;
    @SerializedName("TransactionType")
    private String TransactionType;
    /**
     * "Amount" and "RequestedAmount" are separate keys and fields. A JSON number such as 100
     * arrives here as the text "100", so comparing the two needs parsing first.
     */
    @SerializedName("Amount")
    private String Amount;
    @SerializedName("EntryDate")
    private String EntryDate;
    @SerializedName("Type")
    private String Type;
    @SerializedName("cardNumber")
    private String cardNumber;
    @SerializedName("RequestedAmount")
    private String RequestedAmount;

    public String getColumn1() {
        return Column1;
    }

    public void setColumn1(String column1) {
        Column1 = column1;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getMerchantRefInvoiceNo() {
        return merchantRefInvoiceNo;
    }

    public void setMerchantRefInvoiceNo(String merchantRefInvoiceNo) {
        this.merchantRefInvoiceNo = merchantRefInvoiceNo;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getRrn() {
        return rrn;
    }

    /**
     * Stores the value without checks; Gson itself sets the private field directly when
     * deserialising, so this setter is only for callers building or changing the object.
     */
    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getEntryDate() {
        return EntryDate;
    }

    public void setEntryDate(String entryDate) {
        EntryDate = entryDate;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getRequestedAmount() {
        return RequestedAmount;
    }

    public void setRequestedAmount(String requestedAmount) {
        RequestedAmount = requestedAmount;
    }

    /**
     * Returns the "cardNumber" value as sent, or null when the JSON lacked that key.
     */
    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
