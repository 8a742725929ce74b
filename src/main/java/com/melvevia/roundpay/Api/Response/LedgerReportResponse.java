package com.melvevia.roundpay.Api.Response;

import com.melvevia.roundpay.Api.Object.MPOSLedgerObject;

import java.util.ArrayList;

/**
 * Gson reply of Ledger and Fos_Ledger: the wallet's entries, newest first, in the columns of the
 * mPOS ledger (Type, CreditAmount or DebitAmount, the balance after the entry in Mpos_BalanceAmount,
 * TransactionID, description, EntryDate).
 */
public class LedgerReportResponse extends RechargeResponse {

    private ArrayList<MPOSLedgerObject> Ledger;

    public ArrayList<MPOSLedgerObject> getLedger() {
        return Ledger;
    }
}
