/*
 * Holds one dispute row for Gson to fill by field name. A key missing from the reply leaves its
 * field null. Amount and RDate stay strings, so any caller that needs a number or a date must
 * parse them.
 */
package com.melvevia.roundpay.Api.Object;

/**
 * One disputed transaction of the dispute report. RDate is "yyyy-MM-ddTHH:mm:ss".
 */
public class Dispute {

    private String TID;
    private String Amount;
    private String RechargeNo;
    private String Status;
    private String RefundRequest;
    private String Remark;
    private String RDate;

    public String getTID() {
        return TID;
    }

    public String getAmount() {
        return Amount;
    }

    public String getRechargeNo() {
        return RechargeNo;
    }

    public String getStatus() {
        return Status;
    }

    public String getRefundRequest() {
        return RefundRequest;
    }

    public String getRemark() {
        return Remark;
    }

    public String getRDate() {
        return RDate;
    }
}
