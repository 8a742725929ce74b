package com.melvevia.roundpay.Activities;

/**
 * The ledger of the extra "page": "1" the wallet, "2" the FOS transfers, "3" the mPOS balance (as
 * Home's mPOS ledger tile opens it). RechargeHistory shows it.
 */
public class LedgerReport extends RechargeHistory {
}
