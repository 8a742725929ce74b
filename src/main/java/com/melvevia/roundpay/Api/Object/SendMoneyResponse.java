/*
 * Wraps a Gson-parsed response whose single JSON key "DMR" is mapped onto a DMR object.
 */
package com.melvevia.roundpay.Api.Object;

import com.google.gson.annotations.SerializedName;
import com.melvevia.roundpay.DMR.dto.DMR;

public class SendMoneyResponse {
    @SerializedName("DMR")
    DMR DMR;

    public DMR getDMR() {
        return DMR;
    }

    public void setDMR(DMR DMR) {
        this.DMR = DMR;
    }
}
