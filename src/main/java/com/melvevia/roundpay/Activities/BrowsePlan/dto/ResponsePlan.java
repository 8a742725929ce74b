/*
 * Gson target for a plan-lookup reply, where the JSON keys "billing", "OperatorDetail" and
 * "response" each map to a list of OperatorDetail entries. A key absent from the JSON leaves its
 * list null, so callers must check before iterating.
 */
package com.melvevia.roundpay.Activities.BrowsePlan.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponsePlan {

    @SerializedName("billing")
    private ArrayList<OperatorDetail> billing;

    @SerializedName("OperatorDetail")
    private ArrayList<OperatorDetail> OperatorDetail;

    @SerializedName("response")
    private ArrayList<OperatorDetail> response;

    public ArrayList<OperatorDetail> getOperatorDetail() {
        return OperatorDetail;
    }

    public void setOperatorDetail(ArrayList<OperatorDetail> operatorDetail) {
        OperatorDetail = operatorDetail;
    }

    public ArrayList<OperatorDetail> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<OperatorDetail> response) {
        this.response = response;
    }
}
