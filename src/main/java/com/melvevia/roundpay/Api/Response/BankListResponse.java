package com.melvevia.roundpay.Api.Response;

import com.melvevia.roundpay.Api.Object.BankListObject;

import java.util.ArrayList;

/**
 * Gson reply of BankList: the banks a beneficiary's or the user's account may be in. Cached (JSON)
 * under ApplicationConstant.bankListPref, where BankListScreen reads it.
 */
public class BankListResponse extends RechargeResponse {

    private ArrayList<BankListObject> BankList;

    public ArrayList<BankListObject> getBankList() {
        return BankList;
    }
}
