package com.melvevia.roundpay.Api.Response;

/**
 * Gson reply of BalanceCheck, cached (JSON) under ApplicationConstant.balancePref.
 */
public class BalanceCheckResponse extends RechargeResponse {

    private String PrepaidWallet, IsHotel;

    public String getPrepaidWallet() {
        return PrepaidWallet;
    }

    /** "1" when the user books hotels (Home shows the hotel tile), else "0". */
    public String getIsHotel() {
        return IsHotel;
    }
}
