package com.melvevia.roundpay.Api.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of App_Services_Provided. Version is the app version that the server accepts; the
 * splash screen compares it with the installed one for the update gate.
 */
public class ServicesResponse {

    @SerializedName("RESPONSESTATUS")
    private String RESPONSESTATUS;

    @SerializedName("Version")
    private String Version;

    public String getRESPONSESTATUS() {
        return RESPONSESTATUS;
    }

    public String getVersion() {
        return Version;
    }
}
