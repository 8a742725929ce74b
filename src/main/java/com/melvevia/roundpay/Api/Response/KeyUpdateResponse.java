package com.melvevia.roundpay.Api.Response;

/**
 * Gson reply of KeyUpdate: the registration key of this device.
 */
public class KeyUpdateResponse extends RechargeResponse {

    private String RegKey;

    public String getRegKey() {
        return RegKey;
    }
}
