package com.melvevia.roundpay.Api.Object;

/** One bank account of the company (BankDetail Table1) that a payment request is paid into. */
public class BankDetailBank {

    private String Id, BankName, AccountNo, AccountHolder, IFSC, Branch;

    public String getId() {
        return Id;
    }

    public String getBankName() {
        return BankName;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public String getAccountHolder() {
        return AccountHolder;
    }

    public String getIFSC() {
        return IFSC;
    }

    public String getBranch() {
        return Branch;
    }
}
