package com.melvevia.roundpay.Api.Object;

/**
 * One recharge of LastRechargeStatus. BalanceAmt is the wallet balance after it, OpID the operator's
 * reference for it.
 */
public class RechargeStatus {

    private String TID, BalanceAmt, Amount, RDate, OpName, RechargeNo, OpID, Status, OpImage;

    public String getTID() {
        return TID;
    }

    public String getBalanceAmt() {
        return BalanceAmt;
    }

    public String getAmount() {
        return Amount;
    }

    public String getRDate() {
        return RDate;
    }

    public String getOpName() {
        return OpName;
    }

    public String getRechargeNo() {
        return RechargeNo;
    }

    public String getOpID() {
        return OpID;
    }

    public String getStatus() {
        return Status;
    }

    public String getOpImage() {
        return OpImage;
    }
}
