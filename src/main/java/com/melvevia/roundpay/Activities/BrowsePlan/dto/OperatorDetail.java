package com.melvevia.roundpay.Activities.BrowsePlan.dto;

/**
 * One plan (or R-offer) of ResponsePlan: its recharge type, amount in rupees, validity and description.
 */
public class OperatorDetail {

    private String RechargeType, Amount, Validity, Description;

    public String getRechargeType() {
        return RechargeType;
    }

    public String getAmount() {
        return Amount;
    }

    public String getValidity() {
        return Validity;
    }

    public String getDescription() {
        return Description;
    }
}
