/*
 * Serves two calls with one class. Gson fills only the list whose key the reply carries, and a
 * list whose key is absent stays null, so each caller reads only its own getter.
 */
package com.melvevia.roundpay.Api.Response;

import com.melvevia.roundpay.Api.Object.MPOSTransactionStatus;
import com.melvevia.roundpay.Api.Object.RechargeStatus;

import java.util.ArrayList;

/**
 * Gson reply of LastRechargeStatus (the recharges) and of MposTransaction (the mPOS payments).
 */
public class RechargeReportResponse extends RechargeResponse {

    private ArrayList<RechargeStatus> RechargeStatus;
    private ArrayList<MPOSTransactionStatus> MposTransaction;

    public ArrayList<RechargeStatus> getRechargeStatus() {
        return RechargeStatus;
    }

    public ArrayList<MPOSTransactionStatus> getMposTransaction() {
        return MposTransaction;
    }
}
