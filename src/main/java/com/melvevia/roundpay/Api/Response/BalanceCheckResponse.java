package com.melvevia.roundpay.Api.Response;

/**
 * Gson reply of BalanceCheck, cached (JSON) under ApplicationConstant.balancePref.
 */
public class BalanceCheckResponse extends RechargeResponse {

    private String PrepaidWallet;

    public String getPrepaidWallet() {
        return PrepaidWallet;
    }
}
