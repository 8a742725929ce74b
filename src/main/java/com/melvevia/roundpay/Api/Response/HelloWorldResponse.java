package com.melvevia.roundpay.Api.Response;

import com.melvevia.roundpay.Api.Object.CircleStatus;

import java.util.ArrayList;

/**
 * Gson reply of EndPointInterface: the circles (CircleCode) and a fetched bill (GetBill) beside the
 * status and message.
 */
public class HelloWorldResponse extends RechargeResponse {

    private ArrayList<CircleStatus> Circle;
    private String BillAmount, BillDate;

    public ArrayList<CircleStatus> getCircle() {
        return Circle;
    }

    public String getBillAmount() {
        return BillAmount;
    }

    public String getBillDate() {
        return BillDate;
    }
}
