package com.melvevia.roundpay.Api.Response;

import com.melvevia.roundpay.Api.Object.FundRecObject;

import java.util.ArrayList;

/**
 * Gson reply of FundTransferStatus and FundReceiveStatus (the transfers in FundList) and of
 * FundReversal (status and message only).
 */
public class FundRecResponse extends RechargeResponse {

    private ArrayList<FundRecObject> FundList;

    public ArrayList<FundRecObject> getFundList() {
        return FundList;
    }
}
