/*
 * Gson wrapper whose only content is the DMR object read from the "DMR" key.
 */
package com.melvevia.roundpay.DMR.dto;

import com.google.gson.annotations.SerializedName;

public class LoginSenderResponse {
    @SerializedName("DMR")
    private DMR DMR;

    public DMR getDMR() {
        return DMR;
    }

    public void setDMR(DMR DMR) {
        this.DMR = DMR;
    }
}
