package com.melvevia.roundpay.Api.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of EndPointInterface; its fields come with the screens that read them.
 */
public class RechargeResponse {

    @SerializedName("RESPONSESTATUS")
    private String RESPONSESTATUS;

    @SerializedName("message")
    private String message;

    public String getRESPONSESTATUS() {
        return RESPONSESTATUS;
    }

    public String getMessage() {
        return message;
    }
}
