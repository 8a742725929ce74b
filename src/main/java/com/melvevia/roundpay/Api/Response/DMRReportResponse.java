package com.melvevia.roundpay.Api.Response;

import com.melvevia.roundpay.Api.Object.DMRTransactions;

import java.util.ArrayList;

/**
 * Gson reply of DMRTransaction: the user's money transfers, newest first.
 */
public class DMRReportResponse extends RechargeResponse {

    private ArrayList<DMRTransactions> DMRTransactions;

    public ArrayList<DMRTransactions> getDMRTransactions() {
        return DMRTransactions;
    }
}
