package com.melvevia.roundpay.ROffer.dto;

import com.melvevia.roundpay.Activities.BrowsePlan.dto.OperatorDetail;
import com.melvevia.roundpay.Api.Response.RechargeResponse;

import java.util.ArrayList;

/**
 * Gson reply of RofferPlans: the operator's offers for one number, each an amount and its description.
 */
public class ROfferResponse extends RechargeResponse {

    private ArrayList<OperatorDetail> Offers;

    public ArrayList<OperatorDetail> getOffers() {
        return Offers;
    }
}
