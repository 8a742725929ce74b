package com.melvevia.roundpay.ROffer.dto;

/**
 * Gson reply of RofferPlans; its fields come with the screens that read them.
 */
public class ROfferResponse {
}
