package com.melvevia.roundpay.Api.Response;

import com.melvevia.roundpay.Api.Object.OfferDetail;

import java.util.ArrayList;

/**
 * Gson reply of OfferDetail: the offers and notices, newest first.
 */
public class OfferDetailResponse extends RechargeResponse {

    private ArrayList<OfferDetail> OfferDetail;

    public ArrayList<OfferDetail> getOfferDetail() {
        return OfferDetail;
    }
}
