/*
 * Gson fills the six private fields by name from the reply's transaction lists. Every value is a
 * String as parsed, and the getters only read them back; nothing here sets them afterwards.
 */
package com.melvevia.roundpay.Activities.CommisionSlab.dto;

/**
 * One transaction and the commission it earned.
 */
public class TeamCommissionDetail {

    private String Amount, Commission, EntryDate, MobileNo, OpratorName, TransactionID;

    public String getAmount() {
        return Amount;
    }

    public String getCommission() {
        return Commission;
    }

    public String getEntryDate() {
        return EntryDate;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getOpratorName() {
        return OpratorName;
    }

    public String getTransactionID() {
        return TransactionID;
    }
}
