package com.melvevia.roundpay.Api.Response;

import com.melvevia.roundpay.Api.Object.BankDetailBank;
import com.melvevia.roundpay.Api.Object.BankDetailUser;

import java.util.ArrayList;

/**
 * Gson reply of BankDetail: the company's bank accounts a payment request is paid into (Table1) and
 * the users it may be requested from (RequestedTo). Cached (JSON) under ApplicationConstant.bankDetailListPref.
 */
public class BankDetailResponse extends RechargeResponse {

    private ArrayList<BankDetailBank> Table1;
    private ArrayList<BankDetailUser> RequestedTo;

    public ArrayList<BankDetailBank> getTable1() {
        return Table1;
    }

    public ArrayList<BankDetailUser> getRequestedTo() {
        return RequestedTo;
    }
}
