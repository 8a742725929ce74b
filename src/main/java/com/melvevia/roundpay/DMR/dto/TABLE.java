package com.melvevia.roundpay.DMR.dto;

import java.util.ArrayList;

/**
 * The TABLE object of a DMR reply: the sender's name, KYC state, currency and monthly limit (used
 * and remaining, as text), and with GetBeneficiary the sender's beneficiaries.
 */
public class TABLE {

    private String NAME, KYC, CURRENCY, USED, REMAINING;
    private ArrayList<Beneficiary> BENEFICIARY;

    public String getNAME() {
        return NAME;
    }

    public String getKYC() {
        return KYC;
    }

    public String getCURRENCY() {
        return CURRENCY;
    }

    public String getUSED() {
        return USED;
    }

    public String getREMAINING() {
        return REMAINING;
    }

    public ArrayList<Beneficiary> getBENEFICIARY() {
        return BENEFICIARY;
    }
}
