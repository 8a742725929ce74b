package com.melvevia.roundpay.Api.Object;

/**
 * One bank of BankList. AccVerification is "Yes" when an account in it can be verified (its
 * holder's name looked up) through ShortCode, the bank's IFSC prefix.
 */
public class BankListObject {

    private String BankId, BankName, AccVerification, ShortCode;

    public String getBankId() {
        return BankId;
    }

    public String getBankName() {
        return BankName;
    }

    public String getAccVerification() {
        return AccVerification;
    }

    public String getShortCode() {
        return ShortCode;
    }
}
