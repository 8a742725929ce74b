package com.melvevia.roundpay.DMR.dto;

import com.melvevia.roundpay.Api.Object.AreaData;

import java.util.ArrayList;

/**
 * The TABLE object of a DMR reply: the sender's name, KYC state, currency and monthly limit (used
 * and remaining, as text), with GetBeneficiary the sender's beneficiaries, and with FindArea the areas of a
 * pincode (STATUS).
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

    private ArrayList<AreaData> STATUS;

    public ArrayList<AreaData> getSTATUS() {
        return STATUS;
    }
}
