package com.melvevia.roundpay.Api.Response;

/**
 * Gson reply of EndPointInterface; its fields come with the screens that read them.
 */
public class RechargeResponse {
}
