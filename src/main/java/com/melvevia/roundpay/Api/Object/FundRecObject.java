package com.melvevia.roundpay.Api.Object;

/**
 * One wallet fund transfer of the fund transfer and receive reports; TableId names it for a
 * reversal. DateTime is "yyyy-MM-ddTHH:mm:ss".
 */
public class FundRecObject {

    private String From;
    private String Amount;
    private String DateTime;
    private String TID;
    private String TableId;

    public String getFrom() {
        return From;
    }

    public String getAmount() {
        return Amount;
    }

    public String getDateTime() {
        return DateTime;
    }

    public String getTID() {
        return TID;
    }

    public String getTableId() {
        return TableId;
    }
}
