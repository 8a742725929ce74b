package com.melvevia.roundpay.Api.Response;

import com.melvevia.roundpay.Api.Object.Dispute;

import java.util.ArrayList;

/**
 * Gson reply of DisputeReport: the user's disputed transactions.
 */
public class DisputeResponse extends RechargeResponse {

    private ArrayList<Dispute> Dispute;

    public ArrayList<Dispute> getDispute() {
        return Dispute;
    }
}
