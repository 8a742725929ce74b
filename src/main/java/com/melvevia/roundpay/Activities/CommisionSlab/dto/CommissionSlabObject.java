package com.melvevia.roundpay.Activities.CommisionSlab.dto;

/**
 * One slab row: the operator, its type, CommType "Commission" or "Surcharge", AmtType "Variable" (Comm
 * is a percentage) or "Flat" (Comm is rupees a transaction).
 */
public class CommissionSlabObject {

    private String Operator, OperatorType, CommType, AmtType, Comm;

    public String getOperator() {
        return Operator;
    }

    public String getOperatorType() {
        return OperatorType;
    }

    public String getCommType() {
        return CommType;
    }

    public String getAmtType() {
        return AmtType;
    }

    public String getComm() {
        return Comm;
    }
}
