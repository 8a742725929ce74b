package com.melvevia.roundpay.Api.Response;

import com.melvevia.roundpay.Api.Object.MPOSLedgerObject;

import java.util.ArrayList;

/**
 * Gson reply of MPOSLedger: the entries of the mPOS balance, newest first.
 */
public class MPOSReportResponse extends RechargeResponse {

    private ArrayList<MPOSLedgerObject> MPOSLedger;

    public ArrayList<MPOSLedgerObject> getMPOSLedger() {
        return MPOSLedger;
    }
}
