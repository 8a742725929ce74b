package com.melvevia.roundpay.Api.Response;

/**
 * Gson reply of BalanceCheck, cached (JSON) under ApplicationConstant.balancePref, and of GetCheckSumApi:
 * the order of a wallet top-up, signed by the backend for the payment gateway.
 */
public class BalanceCheckResponse extends RechargeResponse {

    private String PrepaidWallet, IsHotel;
    private String ORDER_ID;
    private String MID;
    private String CUST_ID;
    private String TXN_AMOUNT;
    private String CHECKSUMHASH;

    public String getPrepaidWallet() {
        return PrepaidWallet;
    }

    /** "1" when the user books hotels (Home shows the hotel tile), else "0". */
    public String getIsHotel() {
        return IsHotel;
    }

    public String getORDER_ID() {
        return ORDER_ID;
    }

    public String getMID() {
        return MID;
    }

    public String getCUST_ID() {
        return CUST_ID;
    }

    public String getTXN_AMOUNT() {
        return TXN_AMOUNT;
    }

    public String getCHECKSUMHASH() {
        return CHECKSUMHASH;
    }
}
