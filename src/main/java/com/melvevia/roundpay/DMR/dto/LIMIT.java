/*
 * Gson model for one named limit, with the amount used and the amount remaining. All three values
 * arrive and stay as strings, so any arithmetic on them needs parsing first.
 */
package com.melvevia.roundpay.DMR.dto;

import com.google.gson.annotations.SerializedName;

public class LIMIT {
    @SerializedName("NAME")
    private String NAME;

    @SerializedName("USED")
    private String USED;

    @SerializedName("REMAINING")
    private String REMAINING;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getUSED() {
        return USED;
    }

    public void setUSED(String USED) {
        this.USED = USED;
    }

    public String getREMAINING() {
        return REMAINING;
    }

    public void setREMAINING(String REMAINING) {
        this.REMAINING = REMAINING;
    }
}
