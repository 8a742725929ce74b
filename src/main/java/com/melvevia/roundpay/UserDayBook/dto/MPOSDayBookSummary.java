/*
 * Holds one row of the MPOSDayBook list, which OpenDaybookDialog hands to
 * MPOSDayBookSummaryAdapter. Gson fills the fields by their exact names, so renaming a field drops
 * that value, and a key the server leaves out stays null. There are no setters, and every value is
 * a String, so amounts and counts stay as the server wrote them.
 */
package com.melvevia.roundpay.UserDayBook.dto;

/**
 * The day book of one mPOS terminal: its sales and Cash @ POS payments, requested and credited
 * amounts and the approved (success) and declined (failed) ones.
 */
public class MPOSDayBookSummary {

    private String Userid;
    /**
     * Only Cash @ POS carries a commission; the sale side has no matching field.
     */
    private String CASHATPOS_Commission;
    private String TerminalId;
    private String MobileNo;
    /**
     * The sale fields and the Cash @ POS fields form two parallel sets of four, told apart by
     * their _SALE and _CASHATPOS suffixes.
     */
    private String RequestedAmount_SALE;
    private String CreditAmount_SALE;
    private String SuccessHits_SALE;
    private String FailedHits_SALE;
    private String RequestedAmount_CASHATPOS;
    private String CreditAmount_CASHATPOS;
    private String SuccessHits_CASHATPOS;
    private String FailedHits_CASHATPOS;

    public String getUserid() {
        return Userid;
    }

    public String getCASHATPOS_Commission() {
        return CASHATPOS_Commission;
    }

    public String getTerminalId() {
        return TerminalId;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getRequestedAmount_SALE() {
        return RequestedAmount_SALE;
    }

    public String getCreditAmount_SALE() {
        return CreditAmount_SALE;
    }

    public String getSuccessHits_SALE() {
        return SuccessHits_SALE;
    }

    public String getFailedHits_SALE() {
        return FailedHits_SALE;
    }

    public String getRequestedAmount_CASHATPOS() {
        return RequestedAmount_CASHATPOS;
    }

    public String getCreditAmount_CASHATPOS() {
        return CreditAmount_CASHATPOS;
    }

    public String getSuccessHits_CASHATPOS() {
        return SuccessHits_CASHATPOS;
    }

    public String getFailedHits_CASHATPOS() {
        return FailedHits_CASHATPOS;
    }
}
