/*
 * Gson model for a response holding a message string and a TABLE object. The table is read from
 * either a "TABLE" or a "Table" key and written back as "TABLE".
 */
package com.melvevia.roundpay.DMR.dto;

import com.google.gson.annotations.SerializedName;

public class DMR {

    @SerializedName("MESSAGE")
    private String MESSAGE;

    @SerializedName(value = "TABLE", alternate = "Table")
    private TABLE TABLE;

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public TABLE getTABLE() {
        return TABLE;
    }

    public void setTABLE(TABLE TABLE) {
        this.TABLE = TABLE;
    }
}
