package com.melvevia.roundpay.DMR.dto;

/** One beneficiary of a sender (GetBeneficiary): its id, name, bank account and bank. */
public class Beneficiary {

    private String ID, NAME, ACCOUNT, BANK;

    public String getID() {
        return ID;
    }

    public String getNAME() {
        return NAME;
    }

    public String getACCOUNT() {
        return ACCOUNT;
    }

    public String getBANK() {
        return BANK;
    }
}
