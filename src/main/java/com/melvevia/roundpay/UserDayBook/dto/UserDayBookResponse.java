package com.melvevia.roundpay.UserDayBook.dto;

import com.melvevia.roundpay.Api.Response.RechargeResponse;

import java.util.ArrayList;

/**
 * Gson reply of the day-book calls: GetMPOSUserDayBook gives one MPOSDayBook row per mPOS terminal.
 */
public class UserDayBookResponse extends RechargeResponse {

    private ArrayList<MPOSDayBookSummary> MPOSDayBook;

    public ArrayList<MPOSDayBookSummary> getMPOSDayBook() {
        return MPOSDayBook;
    }
}
